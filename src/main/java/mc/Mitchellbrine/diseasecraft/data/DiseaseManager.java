/*
 * On a data reload, reads every JSON under diseases, builds a DiseaseBase from each and stores it
 * under the ID the base reports, not under its file location.
 */
package mc.Mitchellbrine.diseasecraft.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import mc.Mitchellbrine.diseasecraft.disease.DiseaseBase;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.Level;

/**
 * The base diseases of data/<namespace>/diseases/*.json, by their IDs.
 */
public class DiseaseManager extends SimpleJsonResourceReloadListener {

    public final Map<String, DiseaseBase> diseases = new HashMap<>();

    public DiseaseManager() {
        super(new Gson(), "diseases");
    }

    /**
     * The old diseases go first, so that fromJSON does not hand them back as cached.
     */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler) {
        // A file for which fromJSON gives null is dropped. If two files share an ID, only the one
        // put last is kept.
        diseases.clear();
        map.values().forEach(json -> {
            DiseaseBase base = DiseaseBase.fromJSON(json.getAsJsonObject());
            if (base != null) diseases.put(base.getID(), base);
        });
    }

    public DiseaseBase getDiseaseBase(String id) {
        return diseases.get(id);
    }

    /**
     * The level is not consulted; the result is the same as getDiseaseBase(id).
     */
    public DiseaseBase getDiseaseBase(Level level, String id) {
        return getDiseaseBase(id);
    }
}

/*
 * On each reload, turns every JSON under treatments into a Treatment template keyed by its id.
 * ImmuneSystem.addTreatment looks a template up and copies it, and the countdown runs on the
 * copies.
 */
package mc.Mitchellbrine.diseasecraft.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mc.Mitchellbrine.diseasecraft.capability.Treatment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * The treatments of data/<namespace>/treatments/*.json: "id", "symptoms" relieved and "duration" in ticks.
 */
public class TreatmentManager extends SimpleJsonResourceReloadListener {

    private final Map<String, Treatment> treatments = new HashMap<>();

    public TreatmentManager() {
        super(new Gson(), "treatments");
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler) {
        treatments.clear();
        map.values().forEach(json -> {
            JsonObject obj = json.getAsJsonObject();
            List<String> symptoms = new ArrayList<>();
            // A missing symptoms array, id or duration throws and leaves the map partly refilled.
            // A later file with the same id replaces the earlier one.
            obj.getAsJsonArray("symptoms").forEach(symptom -> symptoms.add(symptom.getAsString()));
            treatments.put(obj.get("id").getAsString(), new Treatment(obj.get("id").getAsString(), symptoms, obj.get("duration").getAsInt()));
        });
    }

    public Treatment getTreatment(String id) {
        return treatments.get(id);
    }
}

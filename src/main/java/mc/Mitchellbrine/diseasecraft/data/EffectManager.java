/*
 * On each reload, builds a DEffect from each JSON file under effects and keeps it by the id
 * written in the file. ImmuneSystem asks this manager for a base's effects when a disease is
 * contracted and walks their containers when clearing diseases. Each container keeps its params as
 * strings, which the code carrying out the effect parses.
 */
package mc.Mitchellbrine.diseasecraft.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mc.Mitchellbrine.diseasecraft.api.IDEffect;
import mc.Mitchellbrine.diseasecraft.api.IDiseaseBase;
import mc.Mitchellbrine.diseasecraft.disease.effect.DEffect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * The effects of data/<namespace>/effects/*.json, by their "id".
 */
public class EffectManager extends SimpleJsonResourceReloadListener {

    private final Map<String, DEffect> effects = new HashMap<>();

    public EffectManager() {
        super(new Gson(), "effects");
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler) {
        // Keyed by the file's id, not its path, so a later file with the same id replaces an
        // earlier one. A file missing a required key throws from fromJSON, and the exception
        // leaves this method with the map only partly refilled.
        effects.clear();
        map.values().forEach(json -> {
            DEffect effect = fromJSON(json.getAsJsonObject());
            effects.put(effect.id, effect);
        });
    }

    /**
     * "maxDuration" and "tickWeight" are required; each entry of "effects" is a container with "type" and "params",
     * and optionally "tickWeight" (20000) and "override" (false).
     */
    private static DEffect fromJSON(JsonObject obj) {
        // An absent asymptomatic gives 100 and an absent minDuration gives 0. A missing id or
        // maxDuration makes get return null, and the call on it throws a NullPointerException.
        DEffect effect = new DEffect(obj.get("id").getAsString(), obj.has("asymptomatic") ? obj.get("asymptomatic").getAsInt() : 100,
                obj.has("minDuration") ? obj.get("minDuration").getAsInt() : 0, obj.get("maxDuration").getAsInt());
        effect.setTickWeight(obj.get("tickWeight").getAsInt());
        // The top-level key is overrides, while a container's key is override.
        effect.setOverrides(obj.has("overrides") && obj.get("overrides").getAsBoolean());
        effect.setIsVecTrig(obj.has("vectorTrigger") && obj.get("vectorTrigger").getAsBoolean());
        if (obj.has("effects")) {
            for (JsonElement element : obj.getAsJsonArray("effects")) {
                JsonObject container = element.getAsJsonObject();
                JsonArray params = container.getAsJsonArray("params");
                String[] args = new String[params.size()];
                for (int i = 0; i < params.size(); i++) {
                    // Every param is read as a string, so a JSON number 40 is stored as "40". A
                    // container without a params array throws.
                    args[i] = params.get(i).getAsString();
                }
                effect.addBaseEffect(new IDEffect.BasicEffectContainer(container.get("type").getAsString(),
                        container.has("tickWeight") ? container.get("tickWeight").getAsInt() : 20000,
                        container.has("override") && container.get("override").getAsBoolean(), args));
            }
        }
        return effect;
    }

    public DEffect getEffect(String id) {
        return effects.get(id);
    }

    /**
     * One entry per effect name of the base, null for a name no file defines.
     */
    public List<DEffect> getEffects(IDiseaseBase base) {
        List<DEffect> list = new ArrayList<>();
        // Builds a new list on each call, so callers may add to it without touching the manager.
        base.getEffects().forEach(name -> list.add(effects.get(name)));
        return list;
    }
}

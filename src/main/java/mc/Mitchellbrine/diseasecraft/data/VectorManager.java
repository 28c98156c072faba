/*
 * Builds a disease's DVector from either a JSON object or a compound tag, reading the vector's
 * type and its parameters under heap, and writes a vector back to JSON.
 */
package mc.Mitchellbrine.diseasecraft.data;

import com.google.gson.JsonObject;

import mc.Mitchellbrine.diseasecraft.api.DVector;
import mc.Mitchellbrine.diseasecraft.disease.DiseaseBase;

import net.minecraft.nbt.CompoundTag;

/**
 * Reads and writes a disease's vectors: "type" and its parameters under "heap". A vector without a type is rejected.
 */
public class VectorManager {

    public DVector fromJSONObject(DiseaseBase base, JsonObject obj) {
        if (!obj.has("type")) return null;
        return new DVector(obj.get("type").getAsString(), obj.has("heap") ? obj.get("heap").getAsString() : "");
    }

    public DVector fromCompoundTag(DiseaseBase base, CompoundTag tag) {
        if (!tag.m_128441_("type")) return null;
        return new DVector(tag.m_128461_("type"), tag.m_128461_("heap"));
    }

    public JsonObject toJSONObject(DVector vector) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", vector.type);
        // A blank params is left out, so DVector("contact", "") writes only its type and reads
        // back from that JSON with params "" again.
        if (!vector.params.isBlank()) obj.addProperty("heap", vector.params);
        return obj;
    }
}

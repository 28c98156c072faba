package mc.Mitchellbrine.diseasecraft.api;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Read-only contract for a disease definition: its ID, effects, vectors with their modifiers and
 * probabilities, events looked up by trigger type, duration and incubation bounds, base immunity,
 * a randomly chosen JSON variant, and an RGB colour. The definition is also serializable to NBT.
 */
public interface IDiseaseBase extends INBTSerializable<CompoundTag> {

    List<String> getEffects();

    List<DVector> getVectors();

    List<DiseaseTrigger> getEvents();

    DiseaseTrigger getDiseaseTrigger(String trigger);

    int[] getDurationBounds();

    int getVectorModifiers(DVector vector);

    int getVectorProbability(DVector vector);

    boolean hasBaseImmunity();

    String getID();

    JsonObject chooseVariant(Random random);

    int[] getIncubationBounds();

    float[] getRGB();

    float[] setRGB(float red, float green, float blue);

}

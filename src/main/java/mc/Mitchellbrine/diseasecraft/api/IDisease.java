package mc.Mitchellbrine.diseasecraft.api;

import com.google.gson.JsonObject;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * One disease carried by a player, counting down its incubation and then its duration.
 */
public interface IDisease extends INBTSerializable<CompoundTag> {

    void tickEntity(Entity entity, IDisease disease);

    String getBaseID();

    int getDuration();

    void setDuration(int value);

    int getIncubation();

    void setIncubation(int value);

    JsonObject getVariant();

}

package mc.Mitchellbrine.diseasecraft.api;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Per-player immune state that can be serialized to NBT: blood cell count, blood type, remembered
 * disease IDs, active diseases and active treatments, all advanced by onTick. Diseases and
 * treatments can be removed one at a time through the mark methods or all together through the
 * clear methods.
 */
public interface IImmuneSystem extends INBTSerializable<CompoundTag> {

    void setBloodCellCount(int amount);

    int getBloodCellCount();

    void setDiseaseMemory(List<String> memory);

    List<String> getDiseaseMemory();

    String getBloodType();

    void setBloodType(String type);

    void commitDiseaseToMemory(String disease);

    void removeDiseaseFromMemory(String disease);

    boolean contractDisease(String disease);

    void markDiseaseForRemoval(IDisease disease);

    boolean hasActiveDisease(String disease);

    List<IDisease> getActiveDiseases();

    void onTick(Player player);

    void clearDiseaseMemory();

    void clearActiveDiseases();

    /**
     * This overload takes the player, unlike the no-argument clearActiveDiseases.
     */
    void clearActiveDiseases(Player player);

    boolean addTreatment(String treatment);

    void clearTreatments();

    List<ITreatment> getActiveTreatments();

    void markTreatmentForRemoval(ITreatment treatment);

    /**
     * Takes another immune system as its source and returns an IImmuneSystem.
     */
    IImmuneSystem copy(IImmuneSystem other);

    void markDiseaseToUnlearn(String disease);

}

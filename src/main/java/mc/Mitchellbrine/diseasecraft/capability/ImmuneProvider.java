/*
 * Wraps one ImmuneSystem per player. Capability lookups hand out a lazy view of it, and saving or
 * loading the player passes straight through to the immune system's own NBT methods.
 */
package mc.Mitchellbrine.diseasecraft.capability;

import mc.Mitchellbrine.diseasecraft.api.IImmuneSystem;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds one player's immune system and saves it with the player.
 */
public class ImmuneProvider implements ICapabilitySerializable<CompoundTag> {

    /**
     * A single shared instance, thrown by callers such as the commands when a player has no immune
     * system.
     */
    public static final IllegalStateException IMMUNE_SYSTEM_NOT_FOUND = new IllegalStateException("Immune system not found");

    private final ImmuneSystem immuneSystem;
    private final LazyOptional<IImmuneSystem> optional;

    public ImmuneProvider(Player player) {
        this.immuneSystem = new ImmuneSystem(player);
        this.optional = LazyOptional.of(() -> immuneSystem);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The side is ignored, so the same immune system is found from any side. Any other
        // capability gets an empty optional.
        return CapabilityManagement.IMMUNE_SYSTEM.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return immuneSystem.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        immuneSystem.deserializeNBT(nbt);
    }
}

// Stands in for Forge's PlayerInteractEvent: a player using the item in hand.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class PlayerInteractEvent extends PlayerEvent {

    private final ItemStack stack;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    public PlayerInteractEvent(Player player, ItemStack stack) {
        super(player);
        this.stack = stack;
    }

    /**
     * Returns the stack given when built, while Forge reads the stack in the player's hand.
     */
    public ItemStack getItemStack() {
        return stack;
    }

    public Level getWorld() {
        return getPlayer().f_19853_;
    }

    public InteractionResult getCancellationResult() {
        return cancellationResult;
    }

    public void setCancellationResult(InteractionResult result) {
        cancellationResult = result;
    }

    public static class EntityInteractSpecific extends PlayerInteractEvent {

        private final Entity target;

        public EntityInteractSpecific(Player player, ItemStack stack, Entity target) {
            super(player, stack);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    // Only named by EventManager.waterBottleFill, which nothing subscribes.
    public abstract static class RightClickBlock extends PlayerInteractEvent {

        public RightClickBlock(Player player, ItemStack stack) {
            super(player, stack);
        }

        public abstract BlockHitResult getHitVec();
    }
}

package mc.Mitchellbrine.diseasecraft.api.event;

import mc.Mitchellbrine.diseasecraft.api.IDiseaseBase;
import mc.Mitchellbrine.diseasecraft.api.IImmuneSystem;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Fired when a disease has run its course and the immune system is about to remember it; cancelling it keeps the
 * disease for another tick.
 */
@Cancelable
public class LearnDiseaseEvent extends PlayerEvent {

    private final IDiseaseBase base;

    public LearnDiseaseEvent(Player player, IImmuneSystem immuneSystem, IDiseaseBase base, boolean recovered) {
        super(player);
        this.base = base;
    }

    public IDiseaseBase getBaseDisease() {
        return base;
    }
}

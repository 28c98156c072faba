package mc.Mitchellbrine.diseasecraft.api.event;

import mc.Mitchellbrine.diseasecraft.api.IDiseaseBase;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Fired when a player is about to contract a disease; cancelling it keeps the disease away.
 */
@Cancelable
public class ContractDiseaseEvent extends PlayerEvent {

    private final IDiseaseBase base;

    public ContractDiseaseEvent(Player player, IDiseaseBase base) {
        super(player);
        this.base = base;
    }

    public IDiseaseBase getBaseDisease() {
        return base;
    }
}

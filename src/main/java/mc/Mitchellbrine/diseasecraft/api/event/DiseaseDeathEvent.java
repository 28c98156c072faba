package mc.Mitchellbrine.diseasecraft.api.event;

import mc.Mitchellbrine.diseasecraft.api.IDiseaseBase;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Fired when a disease's sudden death is about to kill a player.
 */
public class DiseaseDeathEvent extends PlayerEvent {

    private final IDiseaseBase base;

    public DiseaseDeathEvent(Player player, IDiseaseBase base) {
        super(player);
        this.base = base;
    }

    public IDiseaseBase getBaseDisease() {
        return base;
    }
}

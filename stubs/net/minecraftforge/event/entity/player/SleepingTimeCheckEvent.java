// Stands in for Forge's SleepingTimeCheckEvent: its result allows or denies sleep, DEFAULT leaves it to the time of day.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class SleepingTimeCheckEvent extends PlayerEvent {

    public SleepingTimeCheckEvent(Player player) {
        super(player);
    }
}

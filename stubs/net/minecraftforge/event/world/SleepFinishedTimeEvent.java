// Stands in for Forge's SleepFinishedTimeEvent: the time the level wakes up to.
package net.minecraftforge.event.world;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class SleepFinishedTimeEvent extends Event {

    private final ServerLevel level;
    private long newTime;
    private final long minTime;

    public SleepFinishedTimeEvent(ServerLevel level, long newTime, long minTime) {
        this.level = level;
        this.newTime = newTime;
        this.minTime = minTime;
    }

    public LevelAccessor getWorld() {
        return level;
    }

    public long getNewTime() {
        return newTime;
    }

    /**
     * Sets the new time unless it lies before the current one.
     */
    public boolean setTimeAddition(long time) {
        if (time < minTime) return false;
        newTime = time;
        return true;
    }
}

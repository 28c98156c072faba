// Stands in for Minecraft's LevelData: the level's time of day and hardcore flag.
package net.minecraft.world.level.storage;

public class LevelData {

    private long dayTime;
    private final boolean hardcore;

    public LevelData(boolean hardcore) {
        this.hardcore = hardcore;
    }

    public long m_6792_() {
        return dayTime;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    public boolean m_5466_() {
        return hardcore;
    }
}

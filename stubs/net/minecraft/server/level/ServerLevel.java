// Stands in for Minecraft's ServerLevel: the server's level, day for the first half of each 24000 ticks.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;

public class ServerLevel extends Level {

    public ServerLevel(boolean hardcore) {
        super(false, new LevelData(hardcore));
    }

    public boolean m_46461_() {
        return m_6106_().m_6792_() % 24000L < 12000L;
    }
}

// Stands in for Minecraft's LevelAccessor: a level as events hand it on.
package net.minecraft.world.level;

import net.minecraft.world.level.storage.LevelData;

public interface LevelAccessor {

    LevelData m_6106_();
}

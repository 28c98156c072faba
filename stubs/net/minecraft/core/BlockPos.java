// Stands in for Minecraft's BlockPos; only named by EventManager.waterBottleFill, which nothing subscribes.
package net.minecraft.core;

public abstract class BlockPos {

    public abstract BlockPos m_142300_(Direction direction);
}

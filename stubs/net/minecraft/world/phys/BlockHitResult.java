// Stands in for Minecraft's BlockHitResult; only named by EventManager.waterBottleFill, which nothing subscribes.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public abstract class BlockHitResult {

    public abstract BlockPos m_82425_();

    public abstract Direction m_82434_();
}

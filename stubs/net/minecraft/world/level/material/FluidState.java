// Stands in for Minecraft's FluidState; only named by EventManager.waterBottleFill, which nothing subscribes.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public abstract class FluidState {

    public abstract boolean m_205070_(TagKey tag);
}

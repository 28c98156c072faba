// Stands in for Minecraft's FluidTags; only named by EventManager.waterBottleFill, which nothing subscribes.
package net.minecraft.tags;

public class FluidTags {

    public static final TagKey f_13131_ = new TagKey();
}

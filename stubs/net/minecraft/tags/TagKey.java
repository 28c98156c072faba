// Stands in for Minecraft's TagKey; only named by EventManager.waterBottleFill, which nothing subscribes.
package net.minecraft.tags;

public class TagKey {
}

// Stands in for Minecraft's Biome; only named by EventManager.waterBottleFill, which nothing subscribes.
package net.minecraft.world.level.biome;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Biome extends ForgeRegistryEntry<Biome> {
}

// Stands in for Minecraft's Direction; only named by EventManager.waterBottleFill, which nothing subscribes.
package net.minecraft.core;

public enum Direction {
}

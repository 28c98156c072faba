// Stands in for Minecraft's ProfilerFiller, which the host does not use.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}

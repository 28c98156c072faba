// Stands in for Minecraft's Holder; only named by EventManager.waterBottleFill, which nothing subscribes.
package net.minecraft.core;

public interface Holder<T> {

    T m_203334_();
}

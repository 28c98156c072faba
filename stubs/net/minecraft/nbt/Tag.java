// Stands in for Minecraft's Tag: a piece of NBT data with a type id and SNBT text.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();

    String m_7916_();
}

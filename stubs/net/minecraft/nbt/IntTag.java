// Stands in for Minecraft's IntTag: an int NBT value.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    public byte m_7060_() {
        return 3;
    }

    public String m_7916_() {
        return String.valueOf(value);
    }
}

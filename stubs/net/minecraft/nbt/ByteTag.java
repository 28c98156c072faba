// Stands in for Minecraft's ByteTag: a byte NBT value.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    public byte m_7060_() {
        return 1;
    }

    public String m_7916_() {
        return value + "b";
    }
}

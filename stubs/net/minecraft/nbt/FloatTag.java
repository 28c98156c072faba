// Stands in for Minecraft's FloatTag: a float NBT value.
package net.minecraft.nbt;

public record FloatTag(float value) implements Tag {
    public static FloatTag m_128566_(float value) {
        return new FloatTag(value);
    }

    public byte m_7060_() {
        return 5;
    }

    public String m_7916_() {
        return value + "f";
    }
}

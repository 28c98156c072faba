// Stands in for Minecraft's IntArrayTag: an int array NBT value.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;

public record IntArrayTag(int[] value) implements Tag {
    public byte m_7060_() {
        return 11;
    }

    public String m_7916_() {
        return Arrays.stream(value).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]"));
    }

    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(value, t.value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }
}

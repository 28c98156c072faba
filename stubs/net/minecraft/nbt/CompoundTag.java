// Stands in for Minecraft's CompoundTag: a map of named tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so the SNBT text lists keys as they were put; Minecraft's map keeps
     * no order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte m_7060_() {
        return 10;
    }

    public String m_7916_() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue().m_7916_())
                .collect(Collectors.joining(",", "{", "}"));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new ByteTag((byte) (value ? 1 : 0)));
    }

    public void m_128385_(String key, int[] value) {
        tags.put(key, new IntArrayTag(value));
    }

    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public byte m_128435_(String key) {
        Tag t = tags.get(key);
        return t == null ? 0 : t.m_7060_();
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag t ? t.value() : "";
    }

    public int m_128451_(String key) {
        Tag t = tags.get(key);
        // Only int and byte tags are read here, where Minecraft reads any numeric tag.
        return t instanceof IntTag i ? i.value() : t instanceof ByteTag b ? b.value() : 0;
    }

    public boolean m_128471_(String key) {
        return m_128451_(key) != 0;
    }

    public int[] m_128465_(String key) {
        return tags.get(key) instanceof IntArrayTag t ? t.value() : new int[0];
    }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag t && (t.isEmpty() || t.elementType() == type) ? t : new ListTag();
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public boolean equals(Object o) {
        return o instanceof CompoundTag t && tags.equals(t.tags);
    }

    public int hashCode() {
        return tags.hashCode();
    }
}

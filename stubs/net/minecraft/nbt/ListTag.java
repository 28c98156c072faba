// Stands in for Minecraft's ListTag: an ordered list of NBT tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public Tag get(int i) {
        return list.get(i);
    }

    /**
     * No type check here, unlike Minecraft, which throws UnsupportedOperationException for a tag
     * of another type.
     */
    public Tag set(int i, Tag tag) {
        return list.set(i, tag);
    }

    public void add(int i, Tag tag) {
        if (!list.isEmpty() && tag.m_7060_() != elementType()) throw new UnsupportedOperationException("A list of type " + elementType() + " takes no tag of type " + tag.m_7060_());
        list.add(i, tag);
    }

    public Tag remove(int i) {
        return list.remove(i);
    }

    public int size() {
        return list.size();
    }

    byte elementType() {
        return list.isEmpty() ? 0 : list.get(0).m_7060_();
    }

    public byte m_7060_() {
        return 9;
    }

    public String m_7916_() {
        return list.stream().map(Tag::m_7916_).collect(Collectors.joining(",", "[", "]"));
    }

    private Tag at(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public ListTag m_128744_(int i) {
        return at(i) instanceof ListTag t ? t : new ListTag();
    }

    public String m_128778_(int i) {
        return at(i) instanceof StringTag t ? t.value() : "";
    }

    public float m_128775_(int i) {
        return at(i) instanceof FloatTag t ? t.value() : 0;
    }

    public CompoundTag m_128728_(int i) {
        return at(i) instanceof CompoundTag t ? t : new CompoundTag();
    }
}

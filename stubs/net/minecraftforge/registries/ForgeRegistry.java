// Stands in for Forge's ForgeRegistry: entries by name.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Plain name-to-entry map; register also sets each value's name.
 */
public class ForgeRegistry<V extends ForgeRegistryEntry<V>> {

    private final Map<ResourceLocation, V> entries = new HashMap<>();

    void register(String name, V value) {
        value.setRegistryName(new ResourceLocation(name));
        entries.put(value.getRegistryName(), value);
    }

    public V getValue(ResourceLocation name) {
        return entries.get(name);
    }
}

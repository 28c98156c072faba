// Stands in for Forge's ForgeRegistryEntry: an entry that knows its registry name.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistryEntry<V> {

    private ResourceLocation registryName;

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    void setRegistryName(ResourceLocation name) {
        registryName = name;
    }
}

// Stands in for Forge's RegistryObject: a registry entry looked up by name.
package net.minecraftforge.registries;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/**
 * Looks the entry up on every get rather than caching it.
 */
public class RegistryObject<T extends ForgeRegistryEntry<T>> {

    private final ResourceLocation name;
    private final ForgeRegistry<T> registry;

    private RegistryObject(ResourceLocation name, ForgeRegistry<T> registry) {
        this.name = name;
        this.registry = registry;
    }

    public static <T extends ForgeRegistryEntry<T>> RegistryObject<T> create(ResourceLocation name, ForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry);
    }

    public T get() {
        return Objects.requireNonNull(registry.getValue(name), () -> "Registry Object not present: " + name);
    }
}

// Stands in for Minecraft's EntityType: a registered kind of entity that creates new ones.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {

    private final Function<Level, T> factory;

    public EntityType(Function<Level, T> factory) {
        this.factory = factory;
    }

    public T m_20615_(Level level) {
        return factory.apply(level);
    }
}

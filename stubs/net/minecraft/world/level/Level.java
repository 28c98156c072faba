// Stands in for Minecraft's Level: its side, random, data and the entities added to it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;

public class Level implements LevelAccessor {

    public final boolean f_46443_;
    public final Random f_46441_ = new Random();
    private final LevelData levelData;
    public final List<Entity> entities = new ArrayList<>();

    public Level(boolean clientSide, LevelData levelData) {
        this.f_46443_ = clientSide;
        this.levelData = levelData;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    @Override
    public LevelData m_6106_() {
        return levelData;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    // The host has no blocks, fluids or biomes; only the unsubscribed EventManager.waterBottleFill names these two.
    public FluidState m_6425_(BlockPos pos) {
        return null;
    }

    public Holder<Biome> m_204166_(BlockPos pos) {
        return null;
    }
}

// Stands in for Minecraft's Entity: level, UUID, position and motion; capabilities are gathered when it is created.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class Entity extends CapabilityProvider<Entity> {

    public Level f_19853_;
    private final UUID uuid = UUID.randomUUID();
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    /**
     * New entities start at height 64 here, while Minecraft's start at the origin.
     */
    private Vec3 position = new Vec3(0, 64, 0);

    public Entity(Level level) {
        f_19853_ = level;
        gatherCapabilities();
    }

    public Level m_183503_() {
        return f_19853_;
    }

    public UUID m_142081_() {
        return uuid;
    }

    public String m_20149_() {
        return uuid.toString();
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " at " + m_20185_() + ", " + m_20186_() + ", " + m_20189_();
    }
}

// Stands in for Minecraft's LivingEntity: health, death and mob effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {

    private float health = 20.0F;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    public LivingEntity(Level level) {
        super(level);
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float value) {
        health = Math.max(0.0F, Math.min(20.0F, value));
    }

    /**
     * Takes the damage from health; reaching 0 posts LivingDeathEvent. A dead entity takes no more.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        // Only health changes here, while Minecraft's hurt also weighs invulnerability, armor and
        // attack events.
        if (health <= 0.0F) return false;
        m_21153_(health - amount);
        if (health <= 0.0F) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        return true;
    }

    public void m_6074_() {
        m_6469_(new DamageSource("outOfWorld"), Float.MAX_VALUE);
    }

    public boolean m_7292_(MobEffectInstance instance) {
        // Replaces any instance of the same effect, where Minecraft merges the new one into the
        // old.
        effects.put(instance.m_19544_(), instance);
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }
}

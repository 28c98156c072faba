// Stands in for Minecraft's MobEffects: the vanilla effect that the mod names.
package net.minecraft.world.effect;

public class MobEffects {

    public static final MobEffect f_19613_ = new MobEffect();
}

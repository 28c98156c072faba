// Stands in for Minecraft's DamageSource: a named cause of damage.
package net.minecraft.world.damagesource;

public class DamageSource {

    public final String f_19326_;

    public DamageSource(String id) {
        f_19326_ = id;
    }
}

// Stands in for Minecraft's Abilities: whether the player builds without using items up.
package net.minecraft.world.entity.player;

public class Abilities {

    public boolean f_35937_;
}

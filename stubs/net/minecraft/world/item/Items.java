// Stands in for Minecraft's Items: the vanilla items that the mod names.
package net.minecraft.world.item;

public class Items {

    public static final Item f_42436_ = new Item();
    public static final Item f_42590_ = new Item();
}

// Stands in for Forge's ForgeRegistries: the vanilla entries that the mod's data and the host console name.
package net.minecraftforge.registries;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Unlike Forge's full registries, only these five vanilla entries exist; any other name finds
 * nothing.
 */
public class ForgeRegistries {

    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();
    public static final ForgeRegistry<EntityType<?>> ENTITIES = new ForgeRegistry<>();
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();

    static {
        MOB_EFFECTS.register("minecraft:slowness", new MobEffect());
        MOB_EFFECTS.register("minecraft:weakness", MobEffects.f_19613_);
        ENTITIES.register("minecraft:zombie", new EntityType<>(Zombie::new));
        ITEMS.register("minecraft:golden_apple", Items.f_42436_);
        ITEMS.register("minecraft:glass_bottle", Items.f_42590_);
    }
}

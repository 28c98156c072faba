/*
 * Attaches an immune system to each player and registers the capability type. Two event buses are
 * involved: the outer class listens on the game bus for entity attachment, and the nested class
 * listens on the mod bus for capability registration. IMMUNE_SYSTEM only becomes usable once that
 * registration has happened.
 */
package mc.Mitchellbrine.diseasecraft.capability;

import mc.Mitchellbrine.diseasecraft.DiseaseCraft;
import mc.Mitchellbrine.diseasecraft.api.IImmuneSystem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The immune system capability: registered while the mod loads and attached to every player.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CapabilityManagement {

    /**
     * The type argument of the anonymous token is inferred from the field, which ties this handle
     * to IImmuneSystem.
     */
    public static final Capability<IImmuneSystem> IMMUNE_SYSTEM = CapabilityManager.get(new CapabilityToken<>(){});

    @SubscribeEvent
    public static void attachImmuneSystem(AttachCapabilitiesEvent<Entity> event) {
        // Other entities get nothing. Each player gets its own provider under the key
        // diseasecraft:immune_system.
        if (event.getObject() instanceof Player player) {
            event.addCapability(new ResourceLocation(DiseaseCraft.MODID, "immune_system"), new ImmuneProvider(player));
        }
    }

    @Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {

        @SubscribeEvent
        public static void registerCapabilities(RegisterCapabilitiesEvent event) {
            event.register(IImmuneSystem.class);
        }
    }
}

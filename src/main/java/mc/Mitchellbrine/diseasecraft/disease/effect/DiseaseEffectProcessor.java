package mc.Mitchellbrine.diseasecraft.disease.effect;

import mc.Mitchellbrine.diseasecraft.DCConfigs;
import mc.Mitchellbrine.diseasecraft.DiseaseCraft;
import mc.Mitchellbrine.diseasecraft.api.IDisease;
import mc.Mitchellbrine.diseasecraft.api.event.DiseaseDeathEvent;
import mc.Mitchellbrine.diseasecraft.data.DataManager;
import mc.Mitchellbrine.diseasecraft.disease.Disease;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Carries out one symptom or trigger event: params[0] is its type and params[1] its weight out of 20000, the rest
 * depend on the type.
 */
public class DiseaseEffectProcessor {

    /**
     * isEvent is true for a trigger's event, which has no disease. Returns whether the event fired.
     */
    public static boolean processEvents(Player player, Level level, IDisease disease, boolean isEvent, String... params) {
        if (level.f_46441_.nextInt(20000) > Integer.parseInt(params[1])) return false;
        switch (params[0]) {
            case "mob-effect" -> {
                // params: effect id, duration in ticks, amplifier (0 when absent), raised by a strength variant
                int amplifier = params.length > 4 ? Integer.parseInt(params[4]) : 0;
                if (disease instanceof Disease variant) amplifier += variant.strength - 1;
                player.m_7292_(new MobEffectInstance(RegistryObject.create(new ResourceLocation(params[2]), ForgeRegistries.MOB_EFFECTS).get(), Integer.parseInt(params[3]), amplifier));
            }
            case "death" -> {
                // Sudden death spares hardcore worlds while nerfHardcore is on.
                if (level.m_6106_().m_5466_() && DCConfigs.COMMON.nerfHardcore.get()) return false;
                if (!isEvent) {
                    MinecraftForge.EVENT_BUS.post(new DiseaseDeathEvent(player, DataManager.diseaseManager.getDiseaseBase(disease.getBaseID())));
                }
                player.m_6074_();
            }
            case "spawn" -> {
                // params: entity type id, spawned at the player
                Entity entity = RegistryObject.create(new ResourceLocation(params[2]), ForgeRegistries.ENTITIES).get().m_20615_(level);
                entity.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                level.m_7967_(entity);
            }
            default -> {
                DiseaseCraft.LOGGER.error("Unknown disease event type [" + params[0] + "]");
                return false;
            }
        }
        return true;
    }
}

/*
 * Turns three disease lifecycle events (contract, learn and disease death) into runs of the
 * matching named trigger on the event's base disease. Each handler looks the trigger up by a fixed
 * key and does nothing when the base has none. Otherwise it calls choose with the event's player
 * and that player's m_183503_ level.
 */
package mc.Mitchellbrine.diseasecraft.event;

import mc.Mitchellbrine.diseasecraft.api.event.ContractDiseaseEvent;
import mc.Mitchellbrine.diseasecraft.api.event.DiseaseDeathEvent;
import mc.Mitchellbrine.diseasecraft.api.event.LearnDiseaseEvent;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TriggerHooks {

    @SubscribeEvent
    public static void contractDiseaseEvents(ContractDiseaseEvent event) {
        // The trigger is looked up twice, once for the null test and once for the call. A base
        // without a CONTRACT entry is skipped silently.
        if (event.getBaseDisease().getDiseaseTrigger("CONTRACT") != null) {
            event.getBaseDisease().getDiseaseTrigger("CONTRACT").choose(event.getPlayer(), event.getPlayer().m_183503_());
        }
    }

    @SubscribeEvent
    public static void learnDiseaseEvent(LearnDiseaseEvent event) {
        if (event.getBaseDisease().getDiseaseTrigger("LEARN") != null) {
            event.getBaseDisease().getDiseaseTrigger("LEARN").choose(event.getPlayer(), event.getPlayer().m_183503_());
        }
    }

    @SubscribeEvent
    public static void disDeathEvent(DiseaseDeathEvent event) {
        if (event.getBaseDisease().getDiseaseTrigger("DEATH") != null) {
            event.getBaseDisease().getDiseaseTrigger("DEATH").choose(event.getPlayer(), event.getPlayer().m_183503_());
        }
    }

}

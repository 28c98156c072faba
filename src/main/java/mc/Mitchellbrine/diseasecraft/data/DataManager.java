/*
 * Owns one manager per kind of data as static singletons and registers three of them as reload
 * listeners, so their maps are rebuilt from the data packs on each reload. The vector manager only
 * converts between formats and has no files to reload.
 */
package mc.Mitchellbrine.diseasecraft.data;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The mod's data: diseases, effects and treatments, loaded from the data packs on every reload.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DataManager {

    public static final DamageSource TETANUS = new DamageSource("tetanus");

    public static final DiseaseManager diseaseManager = new DiseaseManager();
    public static final EffectManager effectManager = new EffectManager();
    public static final VectorManager vectorManager = new VectorManager();
    public static final TreatmentManager treatmentManager = new TreatmentManager();

    @SubscribeEvent
    public static void addReloadListeners(AddReloadListenerEvent event) {
        event.addListener(effectManager);
        event.addListener(diseaseManager);
        event.addListener(treatmentManager);
    }
}

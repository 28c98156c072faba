/*
 * Starts hosts on the test datapack and checks what the data loaders build: every key of a disease
 * file, how a repeated trigger follows the configured duplicate strategy, how an effect file
 * becomes containers, and that a disease survives a trip through JSON. Each test calls Main.start,
 * which loads the data again.
 */
package mc.Mitchellbrine.diseasecraft.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import mc.Mitchellbrine.diseasecraft.DCConfigs;
import mc.Mitchellbrine.diseasecraft.api.DVector;
import mc.Mitchellbrine.diseasecraft.api.IDEffect;
import mc.Mitchellbrine.diseasecraft.capability.CapabilityManagement;
import mc.Mitchellbrine.diseasecraft.capability.ImmuneProvider;
import mc.Mitchellbrine.diseasecraft.client.IconManager;
import mc.Mitchellbrine.diseasecraft.disease.DiseaseBase;
import mc.Mitchellbrine.diseasecraft.disease.effect.DEffect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.util.GsonHelper;

import org.junit.jupiter.api.Test;

class DataTest {

    static final String DATAPACK = "test-classes/datapack";

    @Test
    void datapackDiseaseLoadsEveryKey() throws Exception {
        Main host = Main.start(DATAPACK);
        DiseaseBase base = DataManager.diseaseManager.getDiseaseBase("testpack:full");
        // Duration and incubation bounds come back as two-element arrays of lower and upper bound.
        assertArrayEquals(new int[] {200, 400}, base.getDurationBounds());
        assertTrue(base.hasBaseImmunity());
        assertEquals(List.of("sickness", "fatigue"), base.getEffects());
        assertEquals(1, base.getVectors().size());
        DVector vector = base.getVectors().get(0);
        assertEquals("air", vector.type);
        assertEquals("3", vector.params);
        // Each vector has its own probability, here 40 for the single air vector.
        assertEquals(40, base.getVectorProbability(vector));
        assertArrayEquals(new int[] {5, 10}, base.getIncubationBounds());
        assertEquals("strength", base.variants.get(0).get("type").getAsString());
        assertEquals(new ResourceLocation("testpack:textures/disease/full.png"), base.getIconLoc());
        // A disease without an icon gets IconManager.DEFAULT_TEXTURE.
        assertEquals(IconManager.DEFAULT_TEXTURE, DataManager.diseaseManager.getDiseaseBase("testpack:sudden").getIconLoc());
        assertArrayEquals(new float[] {0.1F, 0.2F, 0.3F}, base.getRGB());
        assertEquals(1, base.getEvents().size());

        host.run("/diseasecraft contract testpack:full");
        assertTrue(host.player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND).hasActiveDisease("testpack:full"));
    }

    @Test
    void duplicatedTriggerFollowsTheDuplicateStrategy() throws Exception {
        String first = "[\"mob-effect\",\"20000\",\"minecraft:slowness\",\"100\"]";
        String second = "[\"mob-effect\",\"20000\",\"minecraft:slowness\",\"200\"]";
        assertEquals("[" + first + "]", contractEvents(DCConfigs.Common.DuplicateStrategy.IGNORE));
        // The two CONTRACT events differ only in their last value. IGNORE keeps the first, MERGE
        // keeps both in order, and OVERRIDE keeps only the second.
        assertEquals("[" + first + "," + second + "]", contractEvents(DCConfigs.Common.DuplicateStrategy.MERGE));
        assertEquals("[" + second + "]", contractEvents(DCConfigs.Common.DuplicateStrategy.OVERRIDE));
    }

    private static String contractEvents(DCConfigs.Common.DuplicateStrategy strategy) throws Exception {
        // The strategy is set before Main.start because it applies while the data loads; it stays
        // set after the call.
        DCConfigs.COMMON.duplicationStrategy.set(strategy);
        Main.start(DATAPACK);
        return DataManager.diseaseManager.getDiseaseBase("testpack:full").getDiseaseTrigger("CONTRACT").toJSON().get("events").toString();
    }

    @Test
    void effectFileBecomesAnEffectWithItsContainers() throws Exception {
        Main.start(DATAPACK);
        DEffect effect = DataManager.effectManager.getEffect("sickness");
        assertEquals(50, effect.asymptomatic);
        assertEquals(1000, effect.minDuration);
        // Equal minimum and maximum fix the effect's duration at 1000.
        assertEquals(1000, effect.maxDuration);
        IDEffect.BasicEffectContainer container = effect.getContainers().get(0);
        assertEquals("minecraft:mob-effect", container.type);
        // The container's parameters arrive as separate strings, and its tick weight as its own
        // field.
        assertArrayEquals(new String[] {"minecraft:weakness", "300", "1"}, container.params);
        assertEquals(20000, container.tickWeight);
        // sudden_death's first container is marked as an override.
        assertTrue(DataManager.effectManager.getEffect("sudden_death").getContainers().get(0).isOverride);
    }

    @Test
    void diseaseWrittenToJsonReadsBackTheSame() throws Exception {
        Main.start(DATAPACK);
        // remove both returns the base and drops it from the loaded map; its JSON must come back
        // identical after fromJSON and toJSON.
        JsonObject json = DiseaseBase.toJSON(DataManager.diseaseManager.diseases.remove("testpack:full"));
        assertEquals(json, DiseaseBase.toJSON(DiseaseBase.fromJSON(GsonHelper.m_13864_(json.toString()))));
    }
}

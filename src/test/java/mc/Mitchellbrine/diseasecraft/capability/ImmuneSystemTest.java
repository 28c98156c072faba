/*
 * Each test resets three config values and then starts a fresh host on the test datapack, so every
 * test gets a new player. The tests drive that player through host commands such as "tick N",
 * "sleep", "die", "use" and "jump". They then check the immune capability and the player's mob
 * effects: contracting, running a course, memory, treatment, cure, sleep, golden apples, respawn,
 * the blood cell threshold and a serialize round trip. The static learned list is filled by
 * Listener from LearnDiseaseEvent.
 */
package mc.Mitchellbrine.diseasecraft.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mc.Mitchellbrine.diseasecraft.DCConfigs;
import mc.Mitchellbrine.diseasecraft.api.IDisease;
import mc.Mitchellbrine.diseasecraft.api.IImmuneSystem;
import mc.Mitchellbrine.diseasecraft.api.event.LearnDiseaseEvent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ImmuneSystemTest {

    static final String DATAPACK = "test-classes/datapack";
    /**
     * Static, so it collects ids across all tests of the class rather than being reset per test.
     */
    static final List<String> learned = new ArrayList<>();

    @Mod.EventBusSubscriber
    public static class Listener {

        @SubscribeEvent
        public static void learn(LearnDiseaseEvent event) {
            learned.add(event.getBaseDisease().getID());
        }
    }

    Main host;

    @BeforeEach
    void start() throws Exception {
        // These are set before Main.start so the new host starts with them; tests that need
        // symptoms at once set incubation and tickAllEffects again afterwards.
        DCConfigs.SERVER.universalBloodCellCount.set(0);
        DCConfigs.COMMON.universalIncubation.set(-1);
        DCConfigs.COMMON.tickAllEffects.set(false);
        host = Main.start(DATAPACK);
    }

    static IImmuneSystem immune(Player player) {
        // Throws the provider's IMMUNE_SYSTEM_NOT_FOUND when the player lacks the capability, so a
        // missing registration fails the test loudly.
        return player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND);
    }

    static IDisease active(Player player, String id) {
        // Returns the first active disease whose base id matches, or null when none does.
        return immune(player).getActiveDiseases().stream().filter(disease -> disease.getBaseID().equals(id)).findFirst().orElse(null);
    }

    @Test
    void contractRefusesActiveAndUnknownDiseases() {
        host.run("/diseasecraft contract diseasecraft:insomnia");
        IDisease insomnia = active(host.player, "diseasecraft:insomnia");
        // With incubation at -1, insomnia still gets a positive incubation and a duration of at
        // least 24000.
        assertTrue(insomnia.getDuration() >= 24000 && insomnia.getIncubation() > 0);
        host.run("/diseasecraft contract diseasecraft:insomnia");
        host.run("/diseasecraft contract nothing:here");
        // Neither re-contracting an active disease nor contracting an unknown id adds an entry, so
        // the count stays 1.
        assertEquals(1, immune(host.player).getActiveDiseases().size());
    }

    @Test
    void diseaseRunsItsCourseAndIsRemembered() {
        host.run("/diseasecraft contract testpack:sick");
        host.run("tick 5");
        assertEquals(1, host.player.m_21124_(MobEffects.f_19613_).m_19564_());
        // The 100 extra ticks outlast the disease: it leaves the active list, fires
        // LearnDiseaseEvent once, enters memory, its effect is removed and it can no longer be
        // contracted.
        host.run("tick 100");
        IImmuneSystem immune = immune(host.player);
        assertTrue(immune.getActiveDiseases().isEmpty());
        assertEquals(List.of("testpack:sick"), learned);
        assertEquals(List.of("testpack:sick"), immune.getDiseaseMemory());
        assertFalse(host.player.m_21023_(MobEffects.f_19613_));
        assertFalse(immune.contractDisease("testpack:sick"));

        immune.commitDiseaseToMemory("diseasecraft:tetanus-s9");
        // Remembering the -s9 variant of tetanus does not block plain tetanus.
        assertTrue(immune.contractDisease("diseasecraft:tetanus"));
        // testpack:full has base immunity: any remembered variant keeps it away
        immune.commitDiseaseToMemory("testpack:full-s9");
        assertFalse(immune.contractDisease("testpack:full"));
    }

    @Test
    void tetanusCostsTwoHealth() {
        host.run("/diseasecraft contract diseasecraft:tetanus");
        // Contracting tetanus takes health from a fresh player's 20 down to 18.
        assertEquals(18.0F, host.player.m_21223_());
    }

    @Test
    void treatmentStopsJumpsAndRelievedSymptomsUntilItRunsOut() {
        DCConfigs.COMMON.universalIncubation.set(0);
        DCConfigs.COMMON.tickAllEffects.set(true);
        // An unknown treatment id adds no treatment.
        host.run("/diseasecraft treat nothing:here");
        assertTrue(immune(host.player).getActiveTreatments().isEmpty());
        host.run("/diseasecraft contract diseasecraft:tetanus");
        host.run("/diseasecraft treat diseasecraft:anvilfen");
        host.run("jump");
        // While the treatment is active, a jump leaves the checked motion value at 0.
        assertEquals(0.0, host.player.m_20184_().f_82480_);
        host.run("tick 10");
        // With incubation 0 and every effect ticked, symptoms would show at once; after 10 ticks
        // none are present because the treatment relieves them.
        assertTrue(host.player.getActiveEffects().isEmpty());
        host.run("tick 1200");
        assertTrue(immune(host.player).getActiveTreatments().isEmpty());
        // After 1200 more ticks the treatment is gone and the effects return.
        assertFalse(host.player.getActiveEffects().isEmpty());
    }

    @Test
    void cureClearsDiseasesAndTheirEffects() {
        host.run("/diseasecraft contract testpack:sick");
        host.run("tick 5");
        host.run("/diseasecraft cure");
        assertTrue(immune(host.player).getActiveDiseases().isEmpty());
        assertFalse(host.player.m_21023_(MobEffects.f_19613_));
    }

    @Test
    void sleepFollowsInsomniaAndFatigue() {
        host.run("/diseasecraft contract diseasecraft:insomnia");
        host.level.m_6106_().setDayTime(13000);
        host.run("sleep");
        // With insomnia active, sleeping at 13000 leaves the time unchanged.
        assertEquals(13000, host.level.m_6106_().m_6792_());

        host.level.m_6106_().setDayTime(1000);
        host.run("/diseasecraft contract diseasecraft:tetanus");
        IDisease tetanus = active(host.player, "diseasecraft:tetanus");
        int duration = tetanus.getDuration();
        host.run("sleep");
        assertEquals(13000, host.level.m_6106_().m_6792_());
        assertEquals(60, active(host.player, "diseasecraft:insomnia").getDuration());
        // The second sleep, at 1000 with tetanus added, moves the time to 13000, sets insomnia's
        // remaining duration to 60 and cuts tetanus to three quarters. The product is taken before
        // the integer division, so a duration of 1001 gives 750.
        assertEquals(3 * duration / 4, tetanus.getDuration());
    }

    @Test
    void goldenAppleCuresTheWeakenedZombieVirus() {
        DCConfigs.COMMON.universalIncubation.set(0);
        DCConfigs.COMMON.tickAllEffects.set(true);
        host.run("/diseasecraft contract diseasecraft:zombie_virus");
        host.run("use minecraft:golden_apple");
        // One golden apple straight after contracting leaves the virus; only a second one after a
        // tick, followed by another tick, clears it and puts it in memory.
        assertTrue(immune(host.player).hasActiveDisease("diseasecraft:zombie_virus"));
        host.run("tick");
        host.run("use minecraft:golden_apple");
        host.run("tick");
        assertFalse(immune(host.player).hasActiveDisease("diseasecraft:zombie_virus"));
        assertTrue(immune(host.player).getDiseaseMemory().contains("diseasecraft:zombie_virus"));

        // on another player, the one clicked is cured
        ServerPlayer target = new ServerPlayer(host.level);
        immune(target).contractDisease("diseasecraft:zombie_virus");
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
        // The interaction event is posted directly with the held stack and the target player, so
        // the handler acts on the clicked player; the target, given the virus and a 100-tick
        // effect, ends with the virus in memory.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(host.player, new ItemStack(Items.f_42436_, 1), target));
        assertTrue(immune(target).getDiseaseMemory().contains("diseasecraft:zombie_virus"));
    }

    @Test
    void respawnedPlayerKeepsTheImmuneState() {
        host.run("/diseasecraft contract diseasecraft:insomnia");
        Player before = host.player;
        CompoundTag state = immune(before).serializeNBT();
        host.run("die");
        assertTrue(before != host.player && immune(host.player).hasActiveDisease("diseasecraft:insomnia"));
        // "die" replaces host.player with a new object; equal tags show that the respawn copied
        // the whole immune state.
        assertEquals(state, immune(host.player).serializeNBT());
    }

    @Test
    void bloodCellCountAtTheThresholdKeepsSymptomsAwayUnlessAllAreTicked() throws Exception {
        DCConfigs.SERVER.universalBloodCellCount.set(50);
        DCConfigs.COMMON.universalIncubation.set(0);
        // A second host is started because the count of 50 must be in the config before start to
        // reach the new player.
        host = Main.start(DATAPACK);
        assertEquals(50, immune(host.player).getBloodCellCount());
        host.run("/diseasecraft contract testpack:sick");
        assertEquals(0, active(host.player, "testpack:sick").getIncubation());
        host.run("tick 5");
        // At 50 blood cells, zero incubation is not enough for the symptom to appear while
        // tickAllEffects is false.
        assertNull(host.player.m_21124_(MobEffects.f_19613_));
        DCConfigs.COMMON.tickAllEffects.set(true);
        host.run("tick");
        // Turning tickAllEffects on makes the very next tick apply it.
        assertTrue(host.player.m_21023_(MobEffects.f_19613_));
    }

    @Test
    void immuneSystemReadBackByANewOne() {
        host.run("/diseasecraft contract testpack:full");
        host.run("/diseasecraft treat diseasecraft:anvilfen");
        immune(host.player).commitDiseaseToMemory("diseasecraft:tetanus");
        ImmuneSystem copy = new ImmuneSystem(host.player);
        copy.deserializeNBT(immune(host.player).serializeNBT());
        // The source holds an active disease, a treatment and a memory entry, so all three must
        // survive the round trip into a new ImmuneSystem.
        assertEquals(immune(host.player).serializeNBT(), copy.serializeNBT());
    }
}

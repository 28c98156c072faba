/*
 * Runs the disease effect processor through a fresh host per test on the test datapack: a
 * mob-effect symptom and its strength variant, a zombie spawned on death, sudden death with its
 * fallback death event, its sparing of a hardcore player, and an unknown event type. The configure
 * method sets zero blood cells and zero incubation once for the whole class, so symptoms apply on
 * the first tick.
 */
package mc.Mitchellbrine.diseasecraft.disease.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mc.Mitchellbrine.diseasecraft.DCConfigs;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DiseaseEffectProcessorTest {

    static final String DATAPACK = "test-classes/datapack";

    @BeforeAll
    static void configure() {
        DCConfigs.SERVER.universalBloodCellCount.set(0);
        DCConfigs.COMMON.universalIncubation.set(0);
    }

    @Test
    void mobEffectSymptomIsStrongerForAStrengthVariant() throws Exception {
        Main host = Main.start(DATAPACK);
        host.run("/diseasecraft contract testpack:sick");
        host.run("tick");
        MobEffectInstance weakness = host.player.m_21124_(MobEffects.f_19613_);
        assertEquals(299, weakness.m_19557_());
        // After one tick the effect has 299 left and a level value of 1.
        assertEquals(1, weakness.m_19564_());

        host = Main.start(DATAPACK);
        host.run("/diseasecraft contract testpack:full");
        host.run("tick");
        // testpack:full generates as its strength variant, and that raises the level value to 2.
        assertEquals(2, host.player.m_21124_(MobEffects.f_19613_).m_19564_());
    }

    @Test
    void dyingWithTheZombieVirusSpawnsAZombie() throws Exception {
        Main host = Main.start(DATAPACK);
        host.run("/diseasecraft contract diseasecraft:zombie_virus");
        host.run("die");
        // Dying with the virus leaves exactly one entity in the level, and it is a zombie.
        assertEquals(1, host.level.entities.size());
        assertInstanceOf(Zombie.class, host.level.entities.get(0));
    }

    @Test
    void suddenDeathKillsAndRunsTheSecondDeathEventWhenTheFirstMisses() throws Exception {
        Main host = Main.start(DATAPACK);
        ServerPlayer player = host.player;
        host.run("/diseasecraft contract testpack:sudden");
        host.run("tick");
        // One tick kills the old player and host.player becomes a new object. The dead player's
        // effects are cleared, and the second death event leaves one entity.
        assertTrue(player.m_21223_() <= 0.0F && player != host.player);
        assertTrue(player.getActiveEffects().isEmpty());
        assertEquals(1, host.level.entities.size());
    }

    @Test
    void suddenDeathSparesHardcoreWhileNerfed() throws Exception {
        // With --hardcore, sudden death leaves the same player at full health of 20 and spawns
        // nothing, even after 20 ticks.
        Main host = Main.start(DATAPACK, "--hardcore");
        ServerPlayer player = host.player;
        host.run("/diseasecraft contract testpack:sudden");
        host.run("tick 20");
        assertSame(player, host.player);
        assertEquals(20.0F, player.m_21223_());
        assertTrue(host.level.entities.isEmpty());
    }

    @Test
    void unknownTypeChangesNothing() throws Exception {
        Main host = Main.start(DATAPACK);
        // An unknown type "teleport" makes processEvents return false and adds no effect or
        // entity.
        assertFalse(DiseaseEffectProcessor.processEvents(host.player, host.level, null, true, "teleport", "20000", "minecraft:zombie"));
        assertTrue(host.player.getActiveEffects().isEmpty() && host.level.entities.isEmpty());
    }
}

/*
 * Writes server, common and client config files, boots a host with Main.start and deletes the
 * files again. It then checks the loaded config values, the capability registration, the loaded
 * disease, effect and treatment data, and that the player's immune state reached the client and
 * reacts to a command.
 */
package mc.Mitchellbrine.diseasecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import mc.Mitchellbrine.diseasecraft.api.IImmuneSystem;
import mc.Mitchellbrine.diseasecraft.capability.CapabilityManagement;
import mc.Mitchellbrine.diseasecraft.capability.ImmuneProvider;
import mc.Mitchellbrine.diseasecraft.data.DataManager;

import net.minecraft.client.Minecraft;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startRegistersTheModAndReadsItsConfigFiles() throws Exception {
        Path config = Files.createDirectories(Path.of("config"));
        // The count of 42 is read back both from the config and from the player's immune system
        // after login.
        Files.writeString(config.resolve("diseasecraft-server.toml"), "[server]\nuniversalBloodCellCount = 42\n");
        // out of range and of the wrong kind: both keep their defaults
        Files.writeString(config.resolve("diseasecraft-common.toml"), "[common]\nuniversalIncubation = -5\nduplicateStrategy = \"MERGE\"\n");
        Files.writeString(config.resolve("diseasecraft-client.toml"), "[client]\nshowDiseases = 3\n");
        Main host;
        try {
            host = Main.start();
        } finally {
            // The deletes run in finally so a failed start does not leave config files behind;
            // Files.delete throws if a file is already gone.
            for (String type : new String[] {"server", "common", "client"}) Files.delete(config.resolve("diseasecraft-" + type + ".toml"));
        }
        assertEquals(42, DCConfigs.SERVER.universalBloodCellCount.get());
        assertEquals(-1, DCConfigs.COMMON.universalIncubation.get());
        assertEquals(DCConfigs.Common.DuplicateStrategy.MERGE, DCConfigs.COMMON.duplicationStrategy.get());
        // A number given for this boolean setting still leaves it true.
        assertTrue(DCConfigs.CLIENT.showDiseases.get());

        assertTrue(CapabilityManagement.IMMUNE_SYSTEM.isRegistered());
        assertNotNull(DataManager.diseaseManager.getDiseaseBase("diseasecraft:zombie_virus"));
        assertNotNull(DataManager.effectManager.getEffect("fatigue"));
        assertNotNull(DataManager.treatmentManager.getTreatment("diseasecraft:anvilfen"));

        IImmuneSystem immune = host.player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND);
        assertEquals(42, immune.getBloodCellCount());
        // Compares every capability tag of the server player with the client player's, so the
        // login sync must already have arrived.
        assertEquals(host.player.serializeCaps(), Minecraft.m_91087_().f_91074_.serializeCaps());
        host.run("/diseasecraft contract diseasecraft:insomnia");
        assertTrue(immune.hasActiveDisease("diseasecraft:insomnia"));
    }
}

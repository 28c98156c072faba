/*
 * Checks that the client copy of the capabilities matches the server after login and after a
 * respawn, and that DiseaseBase, Disease and DiseaseTrigger read back the same from their tags.
 * The host and the client player run in one process, so both sides can be compared directly.
 */
package mc.Mitchellbrine.diseasecraft.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import mc.Mitchellbrine.diseasecraft.DCConfigs;
import mc.Mitchellbrine.diseasecraft.api.DiseaseTrigger;
import mc.Mitchellbrine.diseasecraft.data.DataManager;
import mc.Mitchellbrine.diseasecraft.disease.Disease;
import mc.Mitchellbrine.diseasecraft.disease.DiseaseBase;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.Main;
import net.minecraft.util.GsonHelper;

import org.junit.jupiter.api.Test;

class DCNetworkingTest {

    static final String DATAPACK = "test-classes/datapack";

    @Test
    void clientMatchesTheServerAfterLoginAndRespawn() throws Exception {
        // the login also sends the disease list, diseases without an icon included
        Main host = Main.start(DATAPACK);
        // Equal tags right after start show that the login sync reached the client.
        assertEquals(host.player.serializeCaps(), Minecraft.m_91087_().f_91074_.serializeCaps());
        host.run("/diseasecraft contract testpack:full");
        host.run("/diseasecraft treat diseasecraft:anvilfen");
        host.run("die");
        CompoundTag server = host.player.serializeCaps();
        // The state after death must still name the disease and the treatment, and the respawned
        // client must match it.
        assertTrue(server.m_7916_().contains("testpack:full") && server.m_7916_().contains("diseasecraft:anvilfen"));
        assertEquals(server, Minecraft.m_91087_().f_91074_.serializeCaps());
    }

    @Test
    void diseaseBaseReadBackFromItsTag() throws Exception {
        // MERGE is set first so testpack:full's CONTRACT trigger holds both events when its tag is
        // written.
        DCConfigs.COMMON.duplicationStrategy.set(DCConfigs.Common.DuplicateStrategy.MERGE);
        Main.start(DATAPACK);
        CompoundTag tag = DataManager.diseaseManager.getDiseaseBase("testpack:full").serializeNBT();
        DiseaseBase copy = new DiseaseBase();
        copy.deserializeNBT(tag);
        assertEquals(tag, copy.serializeNBT());
        // The tag's text must keep the quoted "3" under that key and the icon path.
        assertTrue(tag.m_7916_().contains("heap:\"3\"") && tag.m_7916_().contains("testpack:textures/disease/full.png"));
    }

    @Test
    void diseaseAndTriggerReadBackFromTheirTags() throws Exception {
        Main.start(DATAPACK);
        DiseaseBase base = DataManager.diseaseManager.getDiseaseBase("testpack:full");
        Disease disease = Disease.generate(base);
        Disease copy = new Disease();
        copy.deserializeNBT(disease.serializeNBT());
        assertEquals("testpack:full-s2", copy.toString());
        assertEquals(2, copy.strength);
        // The generated -s2 variant and its strength of 2 survive the round trip.
        assertEquals(disease.serializeNBT(), copy.serializeNBT());

        DiseaseTrigger trigger = new DiseaseTrigger();
        trigger.deserializeNBT(base.getDiseaseTrigger("CONTRACT").serializeNBT());
        JsonObject json = trigger.toJSON();
        // The trigger is compared in its JSON form after the tag round trip.
        assertEquals(base.getDiseaseTrigger("CONTRACT").toJSON(), json);

        // an entry that is no array is kept as an empty one
        DiseaseTrigger odd = DiseaseTrigger.fromJSON(GsonHelper.m_13864_("{trigger:\"DEATH\",events:[\"spawn\",[\"spawn\",\"20000\",\"minecraft:zombie\"]]}"));
        odd.setDisease("testpack:odd");
        trigger.deserializeNBT(odd.serializeNBT());
        // setDisease adds disease_id, which appears in the JSON read back.
        assertEquals(GsonHelper.m_13864_("{trigger:\"DEATH\",disease_id:\"testpack:odd\",events:[[],[\"spawn\",\"20000\",\"minecraft:zombie\"]]}"), trigger.toJSON());
    }
}

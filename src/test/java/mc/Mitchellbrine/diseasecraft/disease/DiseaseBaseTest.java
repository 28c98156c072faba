/*
 * Unit tests of DiseaseBase's weighted draws and of Disease.generate, built from JSON without
 * starting a host. The base helper gives each disease a duration of 100, no events and a single
 * variation. Repeated draws check that every weighted entry can come up.
 */
package mc.Mitchellbrine.diseasecraft.disease;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.util.GsonHelper;

import org.junit.jupiter.api.Test;

class DiseaseBaseTest {

    @Test
    void drawAtAnUpperBoundChoosesTheNextEntry() {
        DiseaseBase base = new DiseaseBase();
        base.variants = List.of(GsonHelper.m_13864_("{type:\"strength\",max:1,weight:1}"), GsonHelper.m_13864_("{type:\"infection\",max:1,weight:99}"));
        // Overrides only the two-argument nextInt, so every bounded draw returns 1.
        Random drawsOne = new Random() {
            @Override
            public int nextInt(int origin, int bound) {
                return 1;
            }
        };
        // The draw of 1 equals the first entry's weight and yields the second entry, so the first
        // entry owns only draws below 1.
        assertEquals("infection", base.chooseVariant(drawsOne).get("type").getAsString());

        // each of two entries of weight 1 owns exactly one of the draws 0 and 1
        Set<String> pulled = new HashSet<>();
        // Entries may be plain strings or objects with an "effect" key. With 64 fair draws, the
        // chance that either value never appears is 2 in 2^64.
        for (int i = 0; i < 64; i++) pulled.add(base.pullPossibleMutations(JsonParser.parseString("[\"a\",{\"effect\":\"b\"}]")));
        assertEquals(Set.of("a", "b"), pulled);
    }

    @Test
    void generatedDiseasesTakeTheirVariant() {
        Disease strength = Disease.generate(base("test:strength", "{type:\"strength\",min:2,max:2,weight:2147483000}"));
        // With min and max both 2, the level is fixed and shows as the -s2 suffix.
        assertEquals("test:strength-s2", strength.toString());
        assertEquals(2, strength.strength);
        Disease infection = Disease.generate(base("test:infection", "{type:\"infection\",min:3,max:3,weight:2147483000}"));
        assertEquals("test:infection-v3", infection.toString());
        assertEquals(3, infection.virality);
        Disease mutation = Disease.generate(base("test:mutation", "{type:\"mutation\",max:1,resource:[{effect:\"fatigue\",weight:2}],weight:2147483000}"));
        assertEquals("test:mutation-m-fatigue", mutation.toString());
        assertEquals("fatigue", mutation.newEffect);
        // A variant changes only its own property; the others stay at 1.
        assertTrue(strength.virality == 1 && infection.strength == 1 && mutation.strength == 1);

        // the stored entry keeps its list, so later mutations still draw from all of it
        DiseaseBase mutating = base("test:mutating", "{type:\"mutation\",max:1,resource:[\"fatigue\",\"weakness\"],weight:2147483000}");
        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < 64; i++) drawn.add(Disease.generate(mutating).newEffect);
        // 64 generations from the same base must produce both effects.
        assertEquals(Set.of("fatigue", "weakness"), drawn);
    }

    @Test
    void equalIncubationBoundsGiveThatIncubation() {
        // Incubation bounds of [5,5] leave only 5.
        assertEquals(5, Disease.generate(DiseaseBase.fromJSON(GsonHelper.m_13864_("{id:\"test:same\",duration:100,incubation:[5,5]}"))).getIncubation());
        // the duration drawn is 14, and 5% and 10% of it both round to 1
        assertEquals(1, Disease.generate(DiseaseBase.fromJSON(GsonHelper.m_13864_("{id:\"test:short\",duration:15}"))).getIncubation());
    }

    @Test
    void diseaseWithoutEffectsAndWithMixedMutationsReadBackFromItsTag() {
        DiseaseBase bare = DiseaseBase.fromJSON(GsonHelper.m_13864_("{id:\"test:bare\",duration:100}"));
        assertEquals(0, DiseaseBase.toJSON(bare).getAsJsonArray("effects").size());
        // A disease without effects gives an empty effects array in JSON and an empty list in its
        // tag.
        assertEquals(0, bare.serializeNBT().m_128437_("effects", 10).size());
        DiseaseBase mixed = base("test:mixed", "{type:\"mutation\",max:1,resource:[\"fatigue\",{effect:\"weakness\"}],weight:2147483000}");
        DiseaseBase copy = new DiseaseBase();
        copy.deserializeNBT(mixed.serializeNBT());
        // A mutation list mixing a string and an object must survive the tag round trip unchanged.
        assertEquals(mixed.serializeNBT(), copy.serializeNBT());
    }

    private static DiseaseBase base(String id, String variant) {
        // The duration and an empty events list are set here; each caller adds its own id and one
        // variation.
        JsonObject json = GsonHelper.m_13864_("{duration:100,events:[]}");
        json.addProperty("id", id);
        json.add("variations", JsonParser.parseString("[" + variant + "]"));
        return DiseaseBase.fromJSON(json);
    }
}

/*
 * Models one disease instance carried by a player: a base ID, countdown counters for incubation
 * and duration, and an optional JSON variant that sets strength, virality or an extra mutation
 * effect. generate builds an instance from a DiseaseBase with random counters. tickEntity is then
 * called every tick. It first counts incubation down. It then runs the base's effects and any
 * mutation effect while counting duration down. Once duration reaches zero, it commits the disease
 * to immune memory and marks it for removal. serializeNBT and deserializeNBT carry the base, the
 * counters and the variant through NBT.
 */
package mc.Mitchellbrine.diseasecraft.disease;

import com.google.gson.JsonObject;

import java.util.Objects;
import java.util.Random;

import mc.Mitchellbrine.diseasecraft.DCConfigs;
import mc.Mitchellbrine.diseasecraft.DiseaseCraft;
import mc.Mitchellbrine.diseasecraft.api.IDEffect;
import mc.Mitchellbrine.diseasecraft.api.IDisease;
import mc.Mitchellbrine.diseasecraft.api.IImmuneSystem;
import mc.Mitchellbrine.diseasecraft.api.event.LearnDiseaseEvent;
import mc.Mitchellbrine.diseasecraft.capability.CapabilityManagement;
import mc.Mitchellbrine.diseasecraft.data.DataManager;
import mc.Mitchellbrine.diseasecraft.disease.effect.DEffect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Disease implements IDisease {

    private String baseID;
    private int duration;
    private int incubation;
    private JsonObject variant;
    public int strength;
    public int virality;
    public String newEffect;

    /**
     * A single generator shared by every generate call, for both the variant choice and the
     * counter draws. Because it has a constant seed, the sequence of draws repeats on each start.
     */
    private static final Random RANDOM = new Random(525600L);

    /**
     * Strength and virality default to 1 and newEffect to empty. implementVariant then overwrites
     * only the field that the variant's type selects, and a null variant keeps all three defaults.
     */
    public Disease(String baseID, JsonObject variant) {
        this.baseID = baseID;
        this.variant = variant;
        this.virality = 1;
        this.strength = 1;
        this.newEffect = "";
        implementVariant();
    }

    /**
     * Leaves baseID null. toString and equals dereference baseID, so deserializeNBT must set it
     * before either is called.
     */
    public Disease() {
        this(null,null);
    }

    @Override
    public void tickEntity(Entity entity, IDisease disease) {
        if (entity instanceof Player player) {
            if (player.getCapability(CapabilityManagement.IMMUNE_SYSTEM) != null) {
                // orElseThrow turns an empty capability into the NullPointerException built here.
                IImmuneSystem immune = player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> new NullPointerException("Immune System for " + player.m_20149_() + " should exist, but does not."));
                if (disease.getDuration() <= 0) {
                    if (player instanceof ServerPlayer) {
                        // If a listener cancels the event, post returns true and the method
                        // returns before removal. The duration stays at or below zero, so this
                        // branch runs again on the next tick.
                        if (MinecraftForge.EVENT_BUS.post(new LearnDiseaseEvent(player, immune, DataManager.diseaseManager.getDiseaseBase(this.baseID), true))) {
                            return;
                        }
                        DiseaseCraft.LOGGER.info("Marked disease with id [" + disease.getBaseID() + "] for removal");

                        // The memory key is toString(). For example, base flu with variant {type:
                        // strength, strength: 2} is stored as flu-s2.
                        immune.commitDiseaseToMemory(disease.toString());

                        immune.markDiseaseForRemoval(disease);
                        if (!entity.m_183503_().f_46443_) {
                            // For each effect of the base, each container of type
                            // minecraft:mob-effect names a registry effect in params[0]. That
                            // effect is checked and then removed from the player.
                            for (String eff : DataManager.diseaseManager.getDiseaseBase(disease.getBaseID()).getEffects()) {
                                for (IDEffect.BasicEffectContainer container : DataManager.effectManager.getEffect(eff).getContainers()) {
                                    if (!(container.type.equalsIgnoreCase("minecraft:mob-effect"))) continue;
                                    if (player.m_21023_(RegistryObject.create(new ResourceLocation(container.params[0]), ForgeRegistries.MOB_EFFECTS).get())) {
                                        player.m_21195_(RegistryObject.create(new ResourceLocation(container.params[0]), ForgeRegistries.MOB_EFFECTS).get());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Incubation is spent first. For example, incubation 20 and duration 400 give
                    // 20 ticks of countdown with no effects, then 400 effect ticks, and removal on
                    // tick 421.
                    if (disease.getIncubation() <= 0) {
                        if (player instanceof ServerPlayer) {
                            // Effects run only if the base still resolves for the player's level.
                            // The decrement below sits outside the ServerPlayer check and
                            // therefore runs on any side.
                            if (DataManager.diseaseManager.getDiseaseBase(player.f_19853_, disease.getBaseID()) != null) {
                                for (DEffect effect : DataManager.effectManager.getEffects(DataManager.diseaseManager.getDiseaseBase(disease.getBaseID()))) {
                                    if (effect != null) {
                                        effect.tick(player.f_19853_, player, disease);
                                    }
                                }
                            }
                            // A mutation variant ticks the effect named by its resource on top of
                            // the base effects.
                            if (this.variant != null) {
                                if (this.variant.has("type")) {
                                    if (this.variant.get("type").getAsString().equalsIgnoreCase("mutation")) {
                                        DataManager.effectManager.getEffect(this.variant.get("resource").getAsString()).tick(player.f_19853_, player, disease);
                                    }
                                }
                            }
                        }

                        disease.setDuration(disease.getDuration() - 1);
                    } else {
                        disease.setIncubation(disease.getIncubation() - 1);
                    }
                }
            }
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("base",baseID);
        tag.m_128405_("duration", duration);
        tag.m_128405_("incubation", incubation);
        if (variant != null) {
            CompoundTag varTag = new CompoundTag();
            varTag.m_128359_("type",variant.get("type").getAsString());
            if (variant.has("strength")) {
                varTag.m_128405_("strength",variant.get("strength").getAsInt());
            }
            if (variant.has("resource")) {
                varTag.m_128359_("resource",variant.get("resource").getAsString());
            }
            tag.m_128365_("variant",varTag);
        }
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        this.baseID = nbt.m_128461_("base");
        this.duration = nbt.m_128451_("duration");
        // A tag with no incubation entry yields 0, so the restored disease goes straight to its
        // effect phase.
        this.incubation = nbt.m_128423_("incubation") != null ? nbt.m_128451_("incubation") : 0;
        // Without a variant tag, the current variant and the strength, virality and newEffect
        // fields stay as they were.
        if (nbt.m_128441_("variant")) {
            // The stored compound is parsed back into a JsonObject. implementVariant then rebuilds
            // strength, virality or newEffect from it, as the constructor does.
            this.variant = GsonHelper.m_13864_(nbt.m_128423_("variant").m_7916_());
            implementVariant();
        }
    }

    @Override
    public String toString() {
        // The result is the base ID, plus a dash and getVariantName when a variant exists. For
        // example, base x with {type: mutation, resource: a:b} gives x-m-a.b.
        return this.baseID.concat(this.variant != null ? "-" + getVariantName(variant) : "");
    }

    @Override
    public String getBaseID() {
        return baseID;
    }

    public static Disease generate(DiseaseBase base) {
        Disease disease = new Disease(base.ID,base.chooseVariant(RANDOM));
        // nextInt needs origin < bound, so equal bounds are widened by one
        if (base.getDurationBounds()[0] == base.getDurationBounds()[1]) {
            // Equal bounds of 100 and 100 call nextInt(99, 100), which always yields 99. Unequal
            // bounds of 100 and 200 yield 100 to 199.
            disease.duration = RANDOM.nextInt(base.getDurationBounds()[0] - 1, base.getDurationBounds()[1]);
        }
        else {
            disease.duration = RANDOM.nextInt(base.getDurationBounds()[0], base.getDurationBounds()[1]);
        }
        // A universalIncubation of -1 means per-base bounds; a base lower bound of -1 means
        // 5%..10% of duration. For duration 400 that is nextInt(20, 40), giving 20..39. Equal
        // bounds give the lower bound.
        disease.incubation = DCConfigs.COMMON.universalIncubation.get() == -1 ? base.getIncubationBounds()[0] != -1 ? RANDOM.nextInt(base.getIncubationBounds()[0], Math.max(base.getIncubationBounds()[1], base.getIncubationBounds()[0] + 1)) : RANDOM.nextInt(Math.toIntExact(Math.round(disease.duration * 0.05)), Math.max(Math.toIntExact(Math.round(disease.duration * 0.1)), Math.toIntExact(Math.round(disease.duration * 0.05)) + 1)) : DCConfigs.COMMON.universalIncubation.get();
        return disease;
    }

    /**
     * Builds a short suffix from the variant: a type letter (s, v or m), then the strength number,
     * then a dash and the resource with colons turned into dots. {type: infection, strength: 3}
     * gives v3.
     */
    public static String getVariantName(JsonObject obj) {
        if (obj == null) return null;
        if (obj.has("type")) {
            String finalString = "";
            switch (obj.get("type").getAsString()) {
                case "strength" -> finalString = finalString.concat("s");
                case "infection" -> finalString = finalString.concat("v");
                case "mutation" -> finalString = finalString.concat("m");
            }
            if (obj.has("strength")) {
                finalString = finalString.concat("" + obj.get("strength").getAsInt());
            }
            if (obj.has("resource")) {
                finalString = finalString.concat("-" + obj.get("resource").getAsString().replaceAll(":", "."));
            }
            // An unrecognised type with no strength or resource leaves the string empty, and empty
            // is reported as null.
            return finalString.isBlank() ? null : finalString;
        }
        return null;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setDuration(int value) {
        this.duration = value;
    }

    @Override
    public JsonObject getVariant() {
        return variant;
    }

    /**
     * Both the strength and infection types read the strength key, while mutation reads resource.
     * Other types change nothing.
     */
    public void implementVariant() {
        if (this.variant != null) {
            if (this.variant.has("type")) {
                switch (this.variant.get("type").getAsString()) {
                    case "strength" -> this.strength = this.variant.get("strength").getAsInt();
                    case "infection" -> this.virality = this.variant.get("strength").getAsInt();
                    case "mutation" -> this.newEffect = this.variant.get("resource").getAsString();
                }
            }
        }
    }

    @Override
    public int getIncubation() {
        return incubation;
    }

    @Override
    public void setIncubation(int value) {
        this.incubation = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Disease)) return false;
        Disease disease = (Disease) o;
        // Base IDs match case-insensitively and variants by JsonObject equality, so FLU and flu
        // with the same variant are equal.
        return baseID.equalsIgnoreCase(disease.baseID) && Objects.equals(variant, disease.variant);
    }
}

/*
 * Models one symptom effect of a disease, with a list of effect containers, a duration window and
 * an asymptomatic threshold checked against the immune system's blood cell count.
 * Disease.tickEntity calls tick every tick while the disease is past incubation. tick clamps this
 * effect's own duration and then takes one of three paths. It stays silent, or strips the mob
 * effects its containers name, or rolls against tickWeight and hands each container to
 * DiseaseEffectProcessor. Containers are added through addBaseEffect, and vector-triggered
 * containers are kept in a separate list.
 */
package mc.Mitchellbrine.diseasecraft.disease.effect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import mc.Mitchellbrine.diseasecraft.DCConfigs;
import mc.Mitchellbrine.diseasecraft.api.IDEffect;
import mc.Mitchellbrine.diseasecraft.api.IDisease;
import mc.Mitchellbrine.diseasecraft.api.IImmuneSystem;
import mc.Mitchellbrine.diseasecraft.api.ITreatment;
import mc.Mitchellbrine.diseasecraft.capability.CapabilityManagement;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class DEffect implements IDEffect {
    public String id;
    public int asymptomatic;
    public int minDuration;
    public int maxDuration;
    /**
     * The chance weight out of 20000 used by the roll in tick.
     */
    private int tickWeight;
    /**
     * No constructor sets this, so it starts at 0 and tick only clears effects until setDuration
     * gives it a positive value.
     */
    private int duration;
    private boolean vecTrig;
    private List<BasicEffectContainer> containers;
    private List<BasicEffectContainer> vectorTriggered;
    private boolean overrides;

    /**
     * Uses id missingno, threshold 100 and a duration window of 0 to 0.
     */
    public DEffect() {
        this("missingno",100,0);
    }

    public DEffect(String ID) {
        this(ID,100,0);
    }

    public DEffect(String ID, int asymp, int maxLength) {
        this(ID,asymp,0,maxLength);
    }


    public DEffect(String ID, int asymp, int minLength, int maxLength) {
        this.id = ID;
        this.asymptomatic = asymp;
        this.minDuration = minLength;
        this.maxDuration = maxLength;
        containers = new ArrayList<>();
        vectorTriggered = new ArrayList<>();
        vecTrig = false;
        overrides = false;
    }

    @Override
    public void tick(Level world, Player player, IDisease disease) {
        IImmuneSystem immune = player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> new NullPointerException("Immune system for player " + player.m_142081_() + " should exist, but does not."));
        // When the duration is spent, each mob-effect container's effect is removed from the
        // player and no symptoms run.
        if (duration <= 0) {
            if (!world.f_46443_) {
                for (BasicEffectContainer container : containers) {
                    if (!(container.type.equalsIgnoreCase("minecraft:mob-effect"))) continue;
                    if (player.m_21023_(RegistryObject.create(new ResourceLocation(container.params[0]), ForgeRegistries.MOB_EFFECTS).get())) {
                        player.m_21195_(RegistryObject.create(new ResourceLocation(container.params[0]), ForgeRegistries.MOB_EFFECTS).get());
                    }
                }
            }
            return;
        }

        // The duration is capped by both maxDuration and the disease's remaining duration. For
        // example, max 200 with 50 disease ticks left gives 50.
        if (duration > maxDuration) {
            duration = maxDuration;
        }
        if (duration > disease.getDuration()) {
            duration = disease.getDuration();
        }
        // A blood cell count at or above the threshold hides symptoms unless tickAllEffects is
        // set. With threshold 100, a count of 120 is silent while a count of 80 shows symptoms.
        if (immune.getBloodCellCount() >= asymptomatic && !DCConfigs.COMMON.tickAllEffects.get()) {
            duration--;
        } else {
            // An active treatment that relieves this effect strips its mob effects and still uses
            // up one tick of duration.
            if (isBeingBlocked(immune, this.id)) {
                if (!world.f_46443_) {
                    for (BasicEffectContainer container : containers) {
                        if (!(container.type.equalsIgnoreCase("minecraft:mob-effect")))
                            continue;
                        if (player.m_21023_(RegistryObject.create(new ResourceLocation(container.params[0]), ForgeRegistries.MOB_EFFECTS).get())) {
                            player.m_21195_(RegistryObject.create(new ResourceLocation(container.params[0]), ForgeRegistries.MOB_EFFECTS).get());
                        }
                    }
                }
                duration--;
                return;
            }
            // nextInt(20000) returns 0 to 19999 and the test is <=, so a weight of 200 fires with
            // a chance of 201/20000, about one percent.
            if ((!vecTrig || overrides) && (world.f_46441_.nextInt(20000) <= this.tickWeight || DCConfigs.COMMON.tickAllEffects.get())) {
                for (BasicEffectContainer effect : containers) {
                    // When overrides is set, only containers marked isOverride run.
                    if (!effect.isOverride && hasOverrides()) continue;
                    String vanillaType = effect.type;
                    // A minecraft: prefix is dropped, so minecraft:mob-effect becomes mob-effect,
                    // while other namespaces keep their full type.
                    if (vanillaType.contains("minecraft:")) {
                        vanillaType = effect.type.split(":")[1];
                    }
                    if (isBeingBlocked(immune, vanillaType)) {
                        if (vanillaType.equalsIgnoreCase("mob-effect")) {
                            if (player.m_21124_(RegistryObject.create(new ResourceLocation(effect.params[0]), ForgeRegistries.MOB_EFFECTS).get()) != null) {
                                player.m_21195_(RegistryObject.create(new ResourceLocation(effect.params[0]), ForgeRegistries.MOB_EFFECTS).get());
                            }
                        }
                        continue;
                    }
                    // The processor receives the type, the container's own weight, and then its
                    // params. For a weight of 5 and params {a, b}, that is [mob-effect, 5, a, b].
                    String[] nonParamParameters = {vanillaType, ""+effect.tickWeight};
                    String[] params = concatWithArrayCopy(nonParamParameters,effect.params);
                    DiseaseEffectProcessor.processEvents(player, world, disease, false, params);
                }
            }
            if (vecTrig && !overrides) {
                System.err.println("Overrides exist and this is a vector trigger!");
            }
            // Each path that runs symptoms or stays silent uses up exactly one tick of duration.
            duration--;
        }
    }

    @Override
    public void setTickWeight(int weight) {
        tickWeight = weight;
    }

    @Override
    public boolean addBaseEffect(BasicEffectContainer container) {
        // This guards the list in case it is null, although every constructor sets it.
        if (containers == null) {
            containers = new ArrayList<>();
        }
        return containers.add(container);
    }

    @Override
    public int setDuration(int value) {
        this.duration = value;
        return value;
    }

    @Override
    public List<BasicEffectContainer> getContainers() {
        return containers;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    public boolean isVecTrig() {
        return vecTrig;
    }

    public boolean setIsVecTrig(boolean flag) {
        this.vecTrig = flag;
        return flag;
    }

    @Override
    public boolean hasOverrides() {
        return overrides;
    }

    @Override
    public boolean setOverrides(boolean flag) {
        this.overrides = flag;
        return flag;
    }

    @Override
    public boolean addToVecTrigs(BasicEffectContainer effect) {
        return this.vectorTriggered.add(effect);
    }

    @Override
    public List<BasicEffectContainer> getVectorTriggered() {
        return vectorTriggered;
    }

    @Override
    public List<BasicEffectContainer> getVecTrigByType(String type) {
        // Matches types exactly and case-sensitively. Stream.toList returns an unmodifiable list.
        return vectorTriggered.stream().filter(effect -> Objects.equals(effect.type, type)).toList();
    }

    /**
     * Looks for this effect's id in each active treatment's relieved symptoms. A null or empty
     * treatment list, or null symptom lists, yield false.
     */
    public boolean isBeingBlocked(IImmuneSystem immune, String type) {
        if (immune.getActiveTreatments() != null && immune.getActiveTreatments().size() > 0) {
            for (ITreatment treatment : immune.getActiveTreatments()) {
                if (treatment.getSymptomsRelieved() != null) {
                    if (treatment.getSymptomsRelieved().contains(this.id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copies array1 first and array2 after it into a new array of array1's runtime type.
     */
    static <T> T[] concatWithArrayCopy(T[] array1, T[] array2) {
        T[] result = Arrays.copyOf(array1, array1.length + array2.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }

}

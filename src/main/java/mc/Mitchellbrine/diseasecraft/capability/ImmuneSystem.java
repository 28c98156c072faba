/*
 * Keeps one player's immune state: a blood cell count and blood type set at creation, a memory of
 * disease strings that blocks contracting them again, and the lists of active diseases and
 * treatments. onTick drives it each tick, letting each disease act and counting treatments down.
 * Removals and unlearning asked for while lists are being walked go into pending lists that onTick
 * applies later, so callers go through the mark methods. The saved state round-trips through a
 * compound tag, both for saving and for copy.
 */
package mc.Mitchellbrine.diseasecraft.capability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mc.Mitchellbrine.diseasecraft.DCConfigs;
import mc.Mitchellbrine.diseasecraft.api.IDEffect;
import mc.Mitchellbrine.diseasecraft.api.IDisease;
import mc.Mitchellbrine.diseasecraft.api.IImmuneSystem;
import mc.Mitchellbrine.diseasecraft.api.ITreatment;
import mc.Mitchellbrine.diseasecraft.api.event.ContractDiseaseEvent;
import mc.Mitchellbrine.diseasecraft.data.DataManager;
import mc.Mitchellbrine.diseasecraft.disease.Disease;
import mc.Mitchellbrine.diseasecraft.disease.DiseaseBase;
import mc.Mitchellbrine.diseasecraft.disease.effect.DEffect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * A player's blood, the diseases it remembers, the diseases and treatments it carries.
 */
public class ImmuneSystem implements IImmuneSystem {

    /**
     * The constructor picks one of these by random index. setBloodType and deserializeNBT accept
     * any string, not only these.
     */
    private static final String[] BLOOD_TYPES = {"A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};

    private final Player player;
    private int bloodCellCount;
    private String bloodType;
    /**
     * Not final because setDiseaseMemory and deserializeNBT replace the list. contractDisease
     * compares its entries both with a generated variant's string and with base IDs.
     */
    private List<String> diseaseMemory = new ArrayList<>();
    private final List<IDisease> activeDiseases = new ArrayList<>();
    private final List<Treatment> activeTreatments = new ArrayList<>();
    /**
     * Pending changes that onTick applies and then empties. None of these lists is saved or
     * copied.
     */
    private final List<IDisease> diseasesToRemove = new ArrayList<>();
    private final List<ITreatment> treatmentsToRemove = new ArrayList<>();
    private final List<String> diseasesToUnlearn = new ArrayList<>();

    /**
     * The blood cell count is the universal one when it is set (not -1), else drawn from 0..100.
     */
    public ImmuneSystem(Player player) {
        this.player = player;
        int universal = DCConfigs.SERVER.universalBloodCellCount.get();
        this.bloodCellCount = universal != -1 ? universal : Mth.m_144928_(player.f_19853_.f_46441_, 0, 100);
        this.bloodType = BLOOD_TYPES[player.f_19853_.f_46441_.nextInt(BLOOD_TYPES.length)];
    }

    @Override
    public void setBloodCellCount(int amount) {
        this.bloodCellCount = amount;
    }

    @Override
    public int getBloodCellCount() {
        return bloodCellCount;
    }

    @Override
    public void setDiseaseMemory(List<String> memory) {
        // Copies the argument, so later changes to the caller's list do not reach the memory.
        this.diseaseMemory = new ArrayList<>(memory);
    }

    @Override
    public List<String> getDiseaseMemory() {
        // Returns the live list, unlike getActiveTreatments, so changes made through it take
        // effect at once.
        return diseaseMemory;
    }

    @Override
    public String getBloodType() {
        return bloodType;
    }

    @Override
    public void setBloodType(String type) {
        this.bloodType = type;
    }

    @Override
    public void commitDiseaseToMemory(String disease) {
        // A string already remembered is ignored, so this path never adds a duplicate.
        if (!diseaseMemory.contains(disease)) diseaseMemory.add(disease);
    }

    @Override
    public void removeDiseaseFromMemory(String disease) {
        // List.remove(Object) drops only the first match; because commitDiseaseToMemory adds no
        // duplicates, that match is the only one it added.
        diseaseMemory.remove(disease);
    }

    /**
     * Refused for an unknown disease, one already active, one remembered (any variant of it when the base gives
     * base immunity) or when ContractDiseaseEvent is cancelled. Otherwise each of the disease's effects gets a
     * duration drawn from its bounds.
     */
    @Override
    public boolean contractDisease(String disease) {
        DiseaseBase base = DataManager.diseaseManager.getDiseaseBase(disease);
        if (base == null || hasActiveDisease(base.getID())) return false;
        // The variant is generated before the memory check because memory may hold a specific
        // variant string. A different variant of the same base is blocked only by the
        // base-immunity check below.
        Disease generated = Disease.generate(base);
        if (diseaseMemory.contains(generated.toString())) return false;
        // Matches the bare ID or the ID followed by a dash. With base ID flu, the memory entries
        // flu and flu-2 block it, but flume does not.
        if (base.hasBaseImmunity() && diseaseMemory.stream().anyMatch(memory -> memory.equals(base.getID()) || memory.startsWith(base.getID() + "-"))) return false;
        // The event is posted last, so listeners only see contracts that every other check has let
        // through. Cancelling it returns false before anything is added.
        if (MinecraftForge.EVENT_BUS.post(new ContractDiseaseEvent(player, base))) return false;
        activeDiseases.add(generated);
        List<DEffect> effects = DataManager.effectManager.getEffects(base);
        // An extra effect that the variant brings is appended to the list from getEffects, which
        // is a fresh list on each call.
        if (!generated.newEffect.isBlank()) effects.add(DataManager.effectManager.getEffect(generated.newEffect));
        for (DEffect effect : effects) {
            // Null entries, which come from effect names that no file defines, are skipped.
            if (effect != null) effect.setDuration(Mth.m_144928_(player.f_19853_.f_46441_, effect.minDuration, effect.maxDuration));
        }
        return true;
    }

    @Override
    public void markDiseaseForRemoval(IDisease disease) {
        diseasesToRemove.add(disease);
    }

    @Override
    public boolean hasActiveDisease(String disease) {
        // Compares base IDs ignoring case, so flu and FLU count as the same active disease.
        // Lookups in the disease manager's map are case-sensitive.
        return activeDiseases.stream().anyMatch(active -> active.getBaseID().equalsIgnoreCase(disease));
    }

    @Override
    public List<IDisease> getActiveDiseases() {
        // Callers get the live list. To take a disease out during a tick, use
        // markDiseaseForRemoval.
        return activeDiseases;
    }

    @Override
    public void onTick(Player player) {
        // Removals requested during this loop go to diseasesToRemove and are applied right after
        // it, because removing from the ArrayList inside the for-each would throw
        // ConcurrentModificationException.
        for (IDisease disease : activeDiseases) {
            disease.tickEntity(player, disease);
        }
        activeDiseases.removeAll(diseasesToRemove);
        diseasesToRemove.clear();
        for (Treatment treatment : activeTreatments) {
            // A treatment with duration 3 reads 2, 1 and then 0 over three ticks and is removed on
            // the third. One loaded with 0 or less is removed on the first tick.
            treatment.setDuration(treatment.getDuration() - 1);
            if (treatment.getDuration() <= 0) markTreatmentForRemoval(treatment);
        }
        activeTreatments.removeAll(treatmentsToRemove);
        treatmentsToRemove.clear();
        // Unlearning comes last, after this tick's diseases have run, so a string marked to be
        // unlearned is still remembered during this tick.
        diseaseMemory.removeAll(diseasesToUnlearn);
        diseasesToUnlearn.clear();
    }

    @Override
    public void clearDiseaseMemory() {
        diseaseMemory.clear();
    }

    @Override
    public void clearActiveDiseases() {
        // Treatments, memory and the pending lists are left as they are.
        activeDiseases.clear();
    }

    /**
     * Also takes away the mob effects of the diseases' effects.
     */
    @Override
    public void clearActiveDiseases(Player player) {
        // Walks every container of every effect of every active disease's base. Only mob-effect
        // containers, matched ignoring case, are acted on, with params[0] read as the effect ID.
        for (IDisease disease : activeDiseases) {
            for (String eff : DataManager.diseaseManager.getDiseaseBase(disease.getBaseID()).getEffects()) {
                for (IDEffect.BasicEffectContainer containers : DataManager.effectManager.getEffect(eff).getContainers()) {
                    if (!(containers.type.equalsIgnoreCase("minecraft:mob-effect"))) continue;
                    player.m_21195_(RegistryObject.create(new ResourceLocation(containers.params[0]), ForgeRegistries.MOB_EFFECTS).get());
                }
            }
        }
        // The list is emptied only after the loop, so the loop walks it unchanged.
        clearActiveDiseases();
    }

    @Override
    public boolean addTreatment(String treatment) {
        Treatment known = DataManager.treatmentManager.getTreatment(treatment);
        if (known == null) return false;
        // A fresh Treatment per call gives each use its own countdown while the manager's template
        // keeps its duration; the symptom list object is passed along as is. Adding the same ID
        // twice gives two independent entries. ArrayList.add returns true, so false comes only
        // from an unknown ID.
        return activeTreatments.add(new Treatment(known.getID(), known.getSymptomsRelieved(), known.getDuration()));
    }

    @Override
    public void clearTreatments() {
        activeTreatments.clear();
    }

    @Override
    public List<ITreatment> getActiveTreatments() {
        // A read-only view. Removal goes through markTreatmentForRemoval and is applied in the
        // next onTick.
        return Collections.unmodifiableList(activeTreatments);
    }

    @Override
    public void markTreatmentForRemoval(ITreatment treatment) {
        treatmentsToRemove.add(treatment);
    }

    @Override
    public IImmuneSystem copy(IImmuneSystem other) {
        // Round-trips through a tag. serializeNBT writes every key, so each saved field is
        // replaced rather than merged, and the pending lists are not carried over. Returns this
        // for chaining.
        deserializeNBT(other.serializeNBT());
        return this;
    }

    @Override
    public void markDiseaseToUnlearn(String disease) {
        // The string is removed at the end of the next onTick, not at once.
        diseasesToUnlearn.add(disease);
    }

    @Override
    public CompoundTag serializeNBT() {
        // These key names must match the ones deserializeNBT reads. Each disease and treatment
        // writes its own compound into its list.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("bloodCellCount", bloodCellCount);
        tag.m_128359_("bloodType", bloodType);
        ListTag memory = new ListTag();
        diseaseMemory.forEach(disease -> memory.add(StringTag.m_129297_(disease)));
        tag.m_128365_("memory", memory);
        ListTag diseases = new ListTag();
        activeDiseases.forEach(disease -> diseases.add(disease.serializeNBT()));
        tag.m_128365_("diseases", diseases);
        ListTag treatments = new ListTag();
        activeTreatments.forEach(treatment -> treatments.add(treatment.serializeNBT()));
        tag.m_128365_("treatments", treatments);
        return tag;
    }

    /**
     * Reads only the keys present, so a tag holding only treatments leaves the rest as it is.
     */
    @Override
    public void deserializeNBT(CompoundTag nbt) {
        if (nbt.m_128441_("bloodCellCount")) bloodCellCount = nbt.m_128451_("bloodCellCount");
        if (nbt.m_128441_("bloodType")) bloodType = nbt.m_128461_("bloodType");
        if (nbt.m_128441_("memory")) {
            ListTag memory = nbt.m_128437_("memory", 8);
            // A fresh list replaces the old one, so a list handed out earlier by getDiseaseMemory
            // no longer reflects the memory.
            diseaseMemory = new ArrayList<>();
            for (int i = 0; i < memory.size(); i++) {
                diseaseMemory.add(memory.m_128778_(i));
            }
        }
        if (nbt.m_128441_("diseases")) {
            ListTag diseases = nbt.m_128437_("diseases", 10);
            // Clearing first means loaded diseases replace the current ones rather than join them.
            // Each one is rebuilt from its own compound through a new Disease.
            activeDiseases.clear();
            for (int i = 0; i < diseases.size(); i++) {
                Disease disease = new Disease();
                disease.deserializeNBT(diseases.m_128728_(i));
                activeDiseases.add(disease);
            }
        }
        if (nbt.m_128441_("treatments")) {
            ListTag treatments = nbt.m_128437_("treatments", 10);
            // Loaded treatments likewise replace the current ones, each rebuilt through a new
            // Treatment.
            activeTreatments.clear();
            for (int i = 0; i < treatments.size(); i++) {
                Treatment treatment = new Treatment();
                treatment.deserializeNBT(treatments.m_128728_(i));
                activeTreatments.add(treatment);
            }
        }
    }
}

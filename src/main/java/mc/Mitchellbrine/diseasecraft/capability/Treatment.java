/*
 * Holds one treatment's ID, the symptom IDs it relieves and the ticks it has left.
 * TreatmentManager keeps one per data file as a template, and ImmuneSystem copies it for each use
 * and decrements the copy every tick. The copy is saved and loaded through a compound with the
 * keys id, symptoms and duration.
 */
package mc.Mitchellbrine.diseasecraft.capability;

import java.util.ArrayList;
import java.util.List;

import mc.Mitchellbrine.diseasecraft.api.ITreatment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * A treatment and the ticks it has left.
 */
public class Treatment implements ITreatment, INBTSerializable<CompoundTag> {

    private String id;
    private List<String> symptoms;
    private int duration;

    /**
     * An empty ID, no symptoms and zero ticks: the state that ImmuneSystem fills through
     * deserializeNBT when loading.
     */
    public Treatment() {
        this("", new ArrayList<>(), 0);
    }

    public Treatment(String id, List<String> symptoms, int duration) {
        this.id = id;
        // Stores the list passed in without copying it.
        this.symptoms = symptoms;
        this.duration = duration;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public List<String> getSymptomsRelieved() {
        return symptoms;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int value) {
        this.duration = value;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", id);
        ListTag symptomList = new ListTag();
        symptoms.forEach(symptom -> symptomList.add(StringTag.m_129297_(symptom)));
        tag.m_128365_("symptoms", symptomList);
        tag.m_128405_("duration", duration);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        this.id = nbt.m_128461_("id");
        // A fresh list, so a list returned by an earlier getSymptomsRelieved call is left
        // untouched.
        this.symptoms = new ArrayList<>();
        ListTag symptomList = nbt.m_128437_("symptoms", 8);
        for (int i = 0; i < symptomList.size(); i++) {
            symptoms.add(symptomList.m_128778_(i));
        }
        this.duration = nbt.m_128451_("duration");
    }
}

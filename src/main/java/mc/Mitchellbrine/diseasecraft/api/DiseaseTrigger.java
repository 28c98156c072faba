/*
 * Holds one disease trigger: a trigger type string, an optional disease ID, and a list of events,
 * where each event is an array of string parameters. A trigger can be read from JSON, saved to
 * NBT, restored from NBT and written back to JSON. mergeEvents can also append another trigger's
 * events to it. When choose fires the trigger, it hands each event's parameters to
 * DiseaseEffectProcessor in order. equals and hashCode compare only the trigger type, so two
 * triggers of the same type but with different events count as equal in sets and maps.
 */
package mc.Mitchellbrine.diseasecraft.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Objects;

import mc.Mitchellbrine.diseasecraft.disease.effect.DiseaseEffectProcessor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.INBTSerializable;

public class DiseaseTrigger implements INBTSerializable<CompoundTag> {

    public String trigger;
    /**
     * Parameter arrays passed to DiseaseEffectProcessor when the trigger fires
     */
    private String[][] events;

    private String diseaseID;

    public DiseaseTrigger() {

    }

    public void choose(Player player, Level level) {
        // A trigger whose events were never loaded does nothing when fired.
        if (events == null) return;
        for (int i = 0; i < events.length; i++) {
            try {
                String[] parameters = events[i];
                // Processing stops at the first event whose processEvents call returns true. If an
                // event throws, its stack trace is printed and the loop moves on to the next
                // event.
                if (DiseaseEffectProcessor.processEvents(player, level, null, true, parameters)) return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag trigger = new CompoundTag();
        trigger.m_128359_("trigger", this.trigger);
        trigger.m_128359_("disease_id", diseaseID);
        // event_index actually stores the event count rather than an index, and -1 marks a null
        // events array so deserializeNBT can tell it apart from an empty one; for example, two
        // events are stored as 2.
        trigger.m_128405_("event_index", events == null ? -1 : events.length);
        ListTag eventList = new ListTag();
        // This reads back the count written just above, so the loop is skipped exactly when events
        // is null.
        if (trigger.m_128451_("event_index") >= 0) {
            for (int i = 0; i < events.length; i++) {
                ListTag paramList = new ListTag();
                String[] parameters = events[i];
                for (int j = 0; j < parameters.length; j++) {
                    paramList.add(StringTag.m_129297_(parameters[j]));
                }
                eventList.add(paramList);
            }
        }
        trigger.m_128365_("events", eventList);
        return trigger;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Without a "trigger" key, the object is left entirely unchanged.
        if (!nbt.m_128441_("trigger")) return;
        this.trigger = nbt.m_128461_("trigger");
        // A missing or blank disease_id keeps whatever diseaseID the object already had.
        if (nbt.m_128441_("disease_id") && !nbt.m_128461_("disease_id").isBlank()) {
            diseaseID = nbt.m_128461_("disease_id");
        }
        if (nbt.m_128441_("event_index") && nbt.m_128451_("event_index") != -1) {
            int size = nbt.m_128451_("event_index");
            // The array is sized from the stored count, so if fewer lists were saved than the
            // count says, the trailing rows stay null.
            this.events = new String[size][];
            // 9 is the NBT list tag type, so only list-typed entries are read from "events", and
            // each entry is one event's parameter list.
            ListTag evs = nbt.m_128437_("events", 9);
            for (int i = 0; i < evs.size(); i++) {
                ListTag parameters = evs.m_128744_(i);
                this.events[i] = new String[parameters.size()];
                for (int j = 0; j < parameters.size(); j++) {
                    this.events[i][j] = parameters.m_128778_(j);
                }
            }
        }
    }

    /**
     * Returns null when "trigger" or "events" is missing. Entries that are not arrays are logged
     * and left empty in the events array.
     */
    public static DiseaseTrigger fromJSON(JsonObject obj) {
        DiseaseTrigger disTrigger = new DiseaseTrigger();
        if (!obj.has("trigger")) {
            System.err.println("There is no type for this trigger!");
            return null;
        }
        disTrigger.trigger = obj.get("trigger").getAsString();
        System.out.println("Loaded a disease trigger with type " + disTrigger.trigger);
        if (obj.has("disease_id")) {
            disTrigger.diseaseID = obj.get("disease_id").getAsString();
        }
        if (!obj.has("events")) {
            System.err.println("There are no events for this trigger!");
            return null;
        }
        // "events" must be a JSON array. An empty array yields a non-null events array of length
        // 0, which choose runs without doing anything.
        int size = obj.get("events").getAsJsonArray().size();
        disTrigger.events = new String[size][];
        JsonArray parameters;
        JsonArray eventList = obj.get("events").getAsJsonArray();
        if (size > 0) {
            for (int i = 0; i < eventList.size(); i++) {
                if (eventList.get(i) == null) {
                    System.err.println("So like, the events don't exist?");
                } else {
                    if (!eventList.get(i).isJsonArray()) {
                        System.err.println("You're trying to do WHAT in this array?");
                        disTrigger.events[i] = new String[0];
                    } else {
                        parameters = eventList.get(i).getAsJsonArray();
                        disTrigger.events[i] = new String[parameters.size()];
                        for (int j = 0; j < parameters.size(); j++) {
                            // getAsString turns primitive values into text, so a parameter written
                            // as 5 is stored as "5".
                            disTrigger.events[i][j] = parameters.get(j).getAsString();
                            System.out.println(disTrigger.events[i][j]);
                        }
                    }
                }
            }
        }
        return disTrigger;
    }

    /**
     * Returns null instead of a partial object when the trigger type or disease ID is blank or
     * when events is null; otherwise the output mirrors the JSON that fromJSON reads.
     */
    public JsonObject toJSON() {
        JsonObject obj = new JsonObject();
        if (this.trigger.isBlank()) return null;
        obj.addProperty("trigger", this.trigger);
        if (diseaseID.isBlank()) {
            return null;
        } else {
            obj.addProperty("disease_id", diseaseID);
        }
        if (this.events == null) return null;
        JsonArray parameters;
        JsonArray eventList = new JsonArray();
        for (int i = 0; i < this.events.length; i++) {
            parameters = new JsonArray();
            for (int j = 0; j < this.events[i].length; j++) {
                parameters.add(this.events[i][j]);
            }
            eventList.add(parameters);
        }
        obj.add("events", eventList);
        return obj;
    }

    /**
     * Returns the ID that was just set.
     */
    public String setDisease(String disease) {
        this.diseaseID = disease;
        return this.diseaseID;
    }

    /**
     * Appends copies of the other trigger's event rows after this trigger's own rows, stores the
     * combined array in events and returns it. For example, 2 events merged with 3 events give 5,
     * with the other trigger's events at positions 2 to 4. If this trigger has no events, the
     * method returns null and changes nothing. If the other trigger has none, the current array is
     * returned unchanged.
     */
    public String[][] mergeEvents(DiseaseTrigger trigger) {
        if (events == null) return null;
        if (trigger.events == null) return events;
        String[][] newEvents = new String[events.length + trigger.events.length][];
        int index = 0;
        for (int i = 0; i < events.length; i++) {
            newEvents[index] = new String[events[i].length];
            for (int j = 0; j < events[i].length; j++) {
                newEvents[index][j] = events[i][j];
            }
            index++;
        }
        for (int i = 0; i < trigger.events.length; i++) {
            newEvents[index] = new String[trigger.events[i].length];
            for (int j = 0; j < trigger.events[i].length; j++) {
                newEvents[index][j] = trigger.events[i][j];
            }
            index++;
        }
        this.events = newEvents;
        return events;
    }


    /**
     * Only the trigger type is compared; the disease ID and events are ignored.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof DiseaseTrigger) && Objects.equals(((DiseaseTrigger) o).trigger, this.trigger);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(trigger);
    }

}

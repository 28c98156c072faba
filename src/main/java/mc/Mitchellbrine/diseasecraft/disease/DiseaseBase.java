/*
 * Loads a disease definition from a JSON object or an NBT compound into a DiseaseBase, writes it
 * back out in either form, and picks random variants for it. fromJSON and deserializeNBT fill the
 * same fields with the same defaults: a "minecraft:" prefix on bare ids, a single duration spread
 * to both bounds, vector weight 100, colour (0.8, 1.0, 0.8), and the NO_VARIANT fallback added
 * whenever variations are given. toJSON and serializeNBT emit those fields under the keys the
 * readers look for. chooseVariant draws one weighted entry, copies it and hands the copy to
 * createVariantFromObj, which calls pullPossibleMutations for mutation resources.
 */
package mc.Mitchellbrine.diseasecraft.disease;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mc.Mitchellbrine.diseasecraft.DCConfigs;
import mc.Mitchellbrine.diseasecraft.DiseaseCraft;
import mc.Mitchellbrine.diseasecraft.api.DVector;
import mc.Mitchellbrine.diseasecraft.api.DiseaseTrigger;
import mc.Mitchellbrine.diseasecraft.api.IDiseaseBase;
import mc.Mitchellbrine.diseasecraft.client.IconManager;
import mc.Mitchellbrine.diseasecraft.data.DataManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;

public class DiseaseBase implements IDiseaseBase {

    /**
     * Fallback entry with weight 99 and no "type": it takes part in the weighted draw in
     * chooseVariant, but createVariantFromObj turns it into null, so drawing it means no variant.
     * The contains checks compare JSON content, so an equal entry coming from data counts as this
     * one.
     */
    private static final JsonObject NO_VARIANT = GsonHelper.m_13864_("{ \"weight\":99 }");

    private boolean baseImmunity;
    private int minDuration, maxDuration;
    /**
     * Either null or the first two values of the incubation array; getIncubationBounds replaces
     * null with {-1, -1}.
     */
    private int[] incubationBounds;
    private ResourceLocation iconLocation;

    private List<DVector> vectors;
    /**
     * Raw variation entries as read, plus NO_VARIANT when any were given; chooseVariant leaves
     * them as they are because it works on a copy.
     */
    public List<JsonObject> variants;
    /**
     * Weight per vector, 100 unless the data gives one; both readers fill it together with the
     * vectors list.
     */
    private Map<DVector,Integer> vectorWeights;

    private List<String> effects;
    /**
     * Parameters keyed by effect type. An effect given as a plain string has no entry here, and a
     * repeated type keeps both list entries but only the last parameter array.
     */
    private Map<String,String[]> effectParameters;

    private List<DiseaseTrigger> diseaseEvents;

    /**
     * Namespaced id; both readers prefix "minecraft:" when the colon is missing.
     */
    public String ID;
    /**
     * Red, green and blue; getRGB fills in (0.8, 1.0, 0.8) when unset.
     */
    private float[] rgb;

    /**
     * Fixed-seed generator used only by pullPossibleMutations, so its draws come in the same order
     * on every run, separate from the Random passed to chooseVariant.
     */
    private static final Random RANDOM = new Random( 525600);

    @Override
    public List<String> getEffects() {
        // Created on first access so callers may add to it; the same list object is returned from
        // then on.
        if (effects == null) effects = new ArrayList<>();
        return effects;
    }

    @Override
    public List<DVector> getVectors() {
        // Same lazy creation as getEffects; the weight map is not created here.
        if (vectors == null) vectors = new ArrayList<>();
        return vectors;
    }

    @Override
    public List<DiseaseTrigger> getEvents() {
        if (diseaseEvents == null) diseaseEvents = new ArrayList<>();
        return diseaseEvents;
    }

    @Override
    public DiseaseTrigger getDiseaseTrigger(String type) {
        // Only happens on an instance built by neither reader and not yet asked for getEvents,
        // since each of those creates the list.
        if (diseaseEvents == null) {
            DiseaseCraft.LOGGER.error("The events don't exist?");
            return null;
        }
        // Matching ignores case and the first trigger with that name wins; no match returns null.
        for (DiseaseTrigger trigger : diseaseEvents) {
            if (trigger.trigger.equalsIgnoreCase(type)) return trigger;
        }
        return null;
    }

    @Override
    @Deprecated
    public int getVectorModifiers(DVector vector) {
        return vectorWeights != null ? vectorWeights.get(vector) : null;
    }

    /**
     * Builds a disease from its data-file JSON, or returns null when "id" or every duration key is
     * missing. An id already known to DataManager.diseaseManager returns the stored instance, so a
     * later definition with the same id is not read at all.
     */
    public static DiseaseBase fromJSON(JsonObject obj) {

        DiseaseBase base = new DiseaseBase();


        if (obj.get("id") == null) return null;

        base.ID = obj.get("id").getAsString();

        // Example: "flu" becomes "minecraft:flu"; the cache lookup below uses the prefixed id.
        if (!base.ID.contains(":")) base.ID = "minecraft:".concat(obj.get("id").getAsString());

        if (DataManager.diseaseManager.getDiseaseBase(base.ID) != null) {
            DiseaseCraft.LOGGER.info("Found cache (or previous version) of base disease with ID [" + base.ID + "], returning old version.");
            return DataManager.diseaseManager.getDiseaseBase(base.ID);
        }

        // Precedence: "duration" sets both bounds; otherwise a lone min or max sets both, e.g.
        // {"maxDuration": 600} gives 600 to 600; when both are present each is taken as it stands.
        if (obj.get("duration") != null) {
            base.minDuration = base.maxDuration = obj.get("duration").getAsInt();
        } else {
            if (obj.get("minDuration") != null || obj.get("maxDuration") != null) {
                if (obj.get("maxDuration") == null) base.minDuration = base.maxDuration = obj.get("minDuration").getAsInt();
                if (obj.get("minDuration") == null) base.minDuration = base.maxDuration = obj.get("maxDuration").getAsInt();
                if (obj.get("minDuration") != null && obj.get("maxDuration") != null) {
                    base.minDuration = obj.get("minDuration").getAsInt();
                    base.maxDuration = obj.get("maxDuration").getAsInt();
                }
            } else return null;
        }

        // Absent means no base immunity.
        base.baseImmunity = obj.get("baseImmunity") != null && obj.get("baseImmunity").getAsBoolean();


        // Object entries must carry "type" and "params"; string entries add only the name, with no
        // parameters.
        if (obj.get("effects") != null) {
            JsonArray jsonEffects = obj.getAsJsonArray("effects");
            base.effects = new ArrayList<>();
            base.effectParameters = new HashMap<>();
            for (JsonElement effect : jsonEffects) {
                if (effect.isJsonObject()) {
                    JsonObject effectObj = effect.getAsJsonObject();
                    base.effects.add(effectObj.get("type").getAsString());
                    String[] params = new String[effectObj.get("params").getAsJsonArray().size()];
                    for (int i = 0; i < effectObj.get("params").getAsJsonArray().size(); i++) {
                        params[i] = effectObj.get("params").getAsJsonArray().get(i).getAsString();
                    }
                    base.effectParameters.put(effectObj.get("type").getAsString(), params);
                } else base.effects.add(effect.getAsString());
            }
        }

        // base is new, so this branch runs every time and creates the weight map together with the
        // list.
        if (base.vectors == null) {
            base.vectors = new ArrayList<>();
            base.vectorWeights = new HashMap<>();
        }

        if (obj.get("vectors") != null) {
            for (JsonElement vect : obj.get("vectors").getAsJsonArray()) {
                // The vector manager may reject an entry by returning null; such entries get
                // neither a list slot nor a weight.
                DVector vector = DataManager.vectorManager.fromJSONObject(base,vect.getAsJsonObject());
                if (vector == null) continue;
                base.vectors.add(vector);
                // Example: an entry with "weight": 40 stores 40; without "weight" the vector gets
                // 100.
                base.vectorWeights.put(vector, vect.getAsJsonObject().has("weight") ? vect.getAsJsonObject().get("weight").getAsInt() : 100);
            }
        }

        // Needs an array of at least two values; extra values are ignored, and anything shorter
        // leaves the bounds unset, read later as {-1, -1}.
        if (obj.has("incubation") && obj.get("incubation").isJsonArray() && obj.getAsJsonArray("incubation").size() > 1) {
            JsonArray array = obj.getAsJsonArray("incubation");
            base.incubationBounds = new int[]{ array.get(0).getAsInt(),array.get(1).getAsInt() };
        }

        if (base.variants == null) base.variants = new ArrayList<>();

        // The fallback is added only when the data lists variations, so a disease without them
        // keeps an empty list and chooseVariant returns null.
        if (obj.get("variations") != null) {
            obj.get("variations").getAsJsonArray().forEach(variant -> {
                base.variants.add(variant.getAsJsonObject());
            });
            if (!base.variants.contains(NO_VARIANT)) base.variants.add(NO_VARIANT);
        }

        // An icon the icon manager does not know is dropped, and getIconLoc later falls back to
        // the default texture.
        if (obj.has("icon") && obj.get("icon").isJsonPrimitive() && DiseaseCraft.ICON_MANAGER.iconExists(new ResourceLocation(obj.get("icon").getAsString()))) {
            base.setIconLoc(obj.get("icon").getAsString());
        }

        // Fewer than three values or a non-array falls back to the default colour; values past the
        // third are ignored.
        if (obj.has("rgb") && obj.get("rgb").isJsonArray() && obj.get("rgb").getAsJsonArray().size() >= 3) {
            base.setRGB(obj.get("rgb").getAsJsonArray().get(0).getAsFloat(), obj.get("rgb").getAsJsonArray().get(1).getAsFloat(), obj.get("rgb").getAsJsonArray().get(2).getAsFloat());
        } else {
            base.setRGB(0.8f,1.0f,0.8f);
        }

        if (base.diseaseEvents == null) base.diseaseEvents = new ArrayList<>();

        if (obj.has("events") && obj.get("events").isJsonArray()) {
            for (JsonElement evObj : obj.get("events").getAsJsonArray()) {
                // Non-object entries are skipped without a log line.
                if (!(evObj instanceof JsonObject)) continue;
                JsonObject event = evObj.getAsJsonObject();
                DiseaseTrigger trigger = DiseaseTrigger.fromJSON(event);
                if (trigger == null) {
                    DiseaseCraft.LOGGER.error("Loaded a null trigger");
                    continue;
                }
                // The owning id is set before the duplicate check and before the trigger is stored
                // or merged.
                trigger.setDisease(base.ID);
                // The trigger list of a new base starts empty, so duplicates here can only come
                // from the same events array; DiseaseTrigger decides what counts as equal.
                if (base.diseaseEvents.contains(trigger)) {
                    // OVERRIDE drops the stored trigger and appends the newer one at the end,
                    // MERGE folds the newer one into the stored one, and any other setting keeps
                    // the first.
                    switch (DCConfigs.COMMON.duplicationStrategy.get()) {
                        case OVERRIDE:
                            base.diseaseEvents.remove(trigger);
                            base.diseaseEvents.add(trigger);
                            DiseaseCraft.LOGGER.debug("Overrode trigger to the base disease's list");
                            break;
                        case MERGE:
                            base.diseaseEvents.get(base.diseaseEvents.indexOf(trigger)).mergeEvents(trigger);
                            DiseaseCraft.LOGGER.debug("Merged triggers to the base disease's list");
                            break;
                        default:
                            DiseaseCraft.LOGGER.debug("Ignored the trigger");
                            break;
                    }
                } else {
                    if (base.diseaseEvents.add(trigger)) {
                        DiseaseCraft.LOGGER.debug("Added trigger to the base disease's list");
                    } else {
                        DiseaseCraft.LOGGER.error("Failed to add trigger to base disease's list");
                    }
                }
            }
        } else {
            // The disease is still returned, with an empty trigger list.
            DiseaseCraft.LOGGER.error("Disease " + base.ID + " does not have events, skipping!");
        }

        DiseaseCraft.LOGGER.info("Just registered disease with id [" + base.ID + "]");

        return base;
    }

    /**
     * Writes every field in the shape fromJSON reads, always as minDuration and maxDuration rather
     * than "duration". Getters fill defaults as they go, so an unset icon, colour or incubation is
     * stored on the instance and written out explicitly, e.g. incubation [-1, -1].
     */
    public static JsonObject toJSON(DiseaseBase base) {
        JsonObject obj = new JsonObject();
        obj.addProperty("id",base.ID);
        obj.addProperty("minDuration",base.minDuration);
        obj.addProperty("maxDuration",base.maxDuration);
        obj.addProperty("baseImmunity",base.baseImmunity);
        JsonArray effectArray = new JsonArray();
        // Each effect becomes an object with a params array, empty when it has none, which
        // fromJSON reads back through its object branch.
        for (String effect : base.getEffects()) {
            JsonObject effObj = new JsonObject();
            effObj.addProperty("type",effect);
            JsonArray parameters = new JsonArray();
            if (base.effectParameters != null && base.effectParameters.get(effect) != null) {
                for (String param : base.effectParameters.get(effect)) {
                    parameters.add(param);
                }
            }
            effObj.add("params",parameters);
            effectArray.add(effObj);
        }
        obj.add("effects", effectArray);

        JsonArray vectorArray = new JsonArray();
        if (base.vectors != null) base.vectors.forEach(vector -> {
            JsonObject vecObj = DataManager.vectorManager.toJSONObject(vector);
            // Relies on vectorWeights holding an entry for each vector, which both readers keep by
            // adding the two together.
            vecObj.addProperty("weight",base.vectorWeights.get(vector));
            vectorArray.add(vecObj);
        });
        obj.add("vectors", vectorArray);
        JsonArray variantArray = new JsonArray();
        // NO_VARIANT is written with the rest; when read back, the contains check stops a second
        // copy from being added.
        if (base.variants != null) base.variants.forEach(variant -> variantArray.add(variant));
        obj.add("variations", variantArray);
        JsonArray incubationArray = new JsonArray();
        for (int i = 0; i < base.getIncubationBounds().length; i++) {
            incubationArray.add(base.getIncubationBounds()[i]);
        }
        obj.add("incubation",incubationArray);
        obj.addProperty("icon",base.getIconLoc().toString());

        JsonArray rgb = new JsonArray();
        for (int i = 0; i < base.getRGB().length; i++) {
            rgb.add(base.getRGB()[i]);
        }
        obj.add("rgb",rgb);

        JsonArray disEvents = new JsonArray();
        if (base.diseaseEvents != null) {
            base.diseaseEvents.forEach(trigger -> {
                disEvents.add(trigger.toJSON());
            });
        }
        obj.add("events",disEvents);
        return obj;
    }



    @Override
    public boolean hasBaseImmunity() {
        return this.baseImmunity;
    }

    /**
     * A fresh array on each call, so callers can't change the stored bounds through it.
     */
    @Override
    public int[] getDurationBounds() {
        return new int[]{minDuration,maxDuration};
    }

    @Override
    public int getVectorProbability(DVector vect) {
        // Unknown vectors, or an instance with no weight map, count as 100.
        return vectorWeights != null && vectorWeights.containsKey(vect) ? vectorWeights.get(vect) : 100;
    }

    @Override
    public String getID() {
        return ID;
    }

    /**
     * Same layout as toJSON, except that each vector stores "type" plus "heap" holding the
     * vector's params, left out when blank. vectors must already be set, as it is after either
     * reader.
     */
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", ID);
        tag.m_128405_("minDuration", minDuration);
        tag.m_128405_("maxDuration", maxDuration);
        tag.m_128379_("baseImmunity",baseImmunity);
        ListTag effectArray = new ListTag();
        for (String effect : getEffects()) {
            CompoundTag effObj = new CompoundTag();
            effObj.m_128359_("type",effect);
            ListTag parameters = new ListTag();
            if (effectParameters != null && effectParameters.get(effect) != null) {
                for (String param : effectParameters.get(effect)) {
                    parameters.add(StringTag.m_129297_(param));
                }
            }
            effObj.m_128365_("params",parameters);
            effectArray.add(effObj);
        }
        tag.m_128365_("effects", effectArray);

        ListTag vectorArray = new ListTag();
        vectors.forEach(vector -> {
            CompoundTag vecTag = new CompoundTag();
            vecTag.m_128359_("type",vector.type);
            if (!vector.params.isBlank()) vecTag.m_128359_("heap",vector.params);
            vecTag.m_128405_("weight",vectorWeights.get(vector));
            vectorArray.add(vecTag);
        });
        tag.m_128365_("vectors", vectorArray);

        ListTag variantArray = new ListTag();
        // Only type, min, max, resource and weight are carried over, so other keys of a variant
        // entry are lost; NO_VARIANT becomes a compound holding only its weight.
        if (variants != null) variants.forEach(variant -> {

            CompoundTag varTag = new CompoundTag();
            if (variant.has("type")) varTag.m_128359_("type", variant.get("type").getAsString());

            if (variant.has("min")) varTag.m_128405_("min", variant.get("min").getAsInt());

            if (variant.has("max")) varTag.m_128405_("max", variant.get("max").getAsInt());

            // "resource" is either one string or a list of compounds (effect, weight): an NBT list
            // holds one element type, so a plain name is written as an entry of weight 1.
            if (variant.has("resource")) {
                if (variant.get("resource").isJsonPrimitive()) {
                    varTag.m_128359_("resource",variant.get("resource").getAsString());
                } else {
                    ListTag resourceList = new ListTag();
                    for (JsonElement elm : variant.get("resource").getAsJsonArray()) {
                        if (elm.isJsonObject() || elm.isJsonPrimitive()) {
                            CompoundTag obj = new CompoundTag();
                            obj.m_128359_("effect",elm.isJsonObject() ? elm.getAsJsonObject().get("effect").getAsString() : elm.getAsString());
                            // An object without "weight" also gets 1, e.g. ["a", {"effect":"b"}]
                            // becomes two compounds both of weight 1.
                            obj.m_128405_("weight",elm.isJsonObject() && elm.getAsJsonObject().has("weight") ? elm.getAsJsonObject().get("weight").getAsInt() : 1);
                            resourceList.add(obj);
                        }
                    }
                    varTag.m_128365_("resource",resourceList);
                }
            }

            if (variant.has("weight")) varTag.m_128405_("weight", variant.get("weight").getAsInt());

            variantArray.add(varTag);
        });
        tag.m_128365_("variations",variantArray);

        // Written through getIncubationBounds, so unset bounds go out as {-1, -1}.
        tag.m_128385_("incubation", getIncubationBounds());

        tag.m_128359_("icon", getIconLoc().toString());

        ListTag rgb = new ListTag();
        for (int i = 0; i < getRGB().length; i++) {
            rgb.add(i,FloatTag.m_128566_(getRGB()[i]));
        }

        tag.m_128365_("rgb",rgb);

        ListTag disEventsTag = new ListTag();
        if (diseaseEvents != null) {
            // Adding by index keeps the triggers in list order.
            for (int i = 0; i < diseaseEvents.size(); i++) {
                disEventsTag.add(i,diseaseEvents.get(i).serializeNBT());
            }
        }
        tag.m_128365_("events",disEventsTag);
        return tag;
    }

    /**
     * Reads the layout serializeNBT writes into this instance. Any exception, including the two
     * thrown on purpose for a missing id or duration, is caught and logged, leaving whatever
     * fields were set before it; unlike fromJSON there is no cache lookup and no null result.
     */
    @Override
    public void deserializeNBT(CompoundTag nbt) {

        try {
            // Thrown only to jump to the catch block, which logs the id as it stood before this
            // call.
            if (nbt.m_128423_("id") == null) throw new NullPointerException("ID was null, this should not happen!");
            this.ID = nbt.m_128461_("id");
            if (!this.ID.contains(":"))
                this.ID = "minecraft:".concat(nbt.m_128461_("id"));

            // Same precedence as fromJSON, though serializeNBT itself only writes minDuration and
            // maxDuration.
            if (nbt.m_128441_("duration")) {
                this.minDuration = this.maxDuration = nbt.m_128451_("duration");
            } else {
                if (nbt.m_128441_("minDuration") || nbt.m_128441_("maxDuration")) {
                    if (!nbt.m_128441_("maxDuration"))
                        this.minDuration = this.maxDuration = nbt.m_128451_("minDuration");
                    if (!nbt.m_128441_("minDuration"))
                        this.minDuration = this.maxDuration = nbt.m_128451_("maxDuration");
                    if (nbt.m_128441_("minDuration") && nbt.m_128441_("maxDuration")) {
                        this.minDuration = nbt.m_128451_("minDuration");
                        this.maxDuration = nbt.m_128451_("maxDuration");
                    }
                } else {
                    throw new NullPointerException("No duration specified, weewoo");
                }
            }

            this.baseImmunity = (nbt.m_128441_("baseImmunity") && nbt.m_128471_("baseImmunity"));

            // Effects and parameters are replaced outright, while the vector, variant and event
            // lists below are only created when null and are otherwise appended to.
            if (nbt.m_128441_("effects")) {
                ListTag jsonEffects = nbt.m_128437_("effects",10);
                this.effects = new ArrayList<>();
                this.effectParameters = new HashMap<>();
                for (Tag effect : jsonEffects) {
                    CompoundTag effectObj = (CompoundTag) effect;
                    this.effects.add(effectObj.m_128461_("type"));
                    String[] params = new String[effectObj.m_128437_("params",8).size()];
                    for (int i = 0; i < effectObj.m_128437_("params",8).size(); i++) {
                        params[i] = effectObj.m_128437_("params",8).m_128778_(i);
                    }
                    this.effectParameters.put(effectObj.m_128461_("type"),params);
                }
            }

            if (this.vectors == null) {
                this.vectors = new ArrayList<>();
                this.vectorWeights = new HashMap<>();
            }

            if (nbt.m_128441_("vectors")) {
                for (Tag vect : nbt.m_128437_("vectors",10)) {
                    // The vector manager rebuilds the vector from its compound; null results are
                    // skipped as in fromJSON.
                    DVector vector = DataManager.vectorManager.fromCompoundTag(this,(CompoundTag) vect);
                    if (vector == null) continue;
                    vectors.add(vector);
                    vectorWeights.put(vector, ((CompoundTag) vect).m_128441_("weight") ? ((CompoundTag)vect).m_128451_("weight") : 100);
                }
            }

            if (this.variants == null) {
                this.variants = new ArrayList<>();
            }

            if (nbt.m_128441_("variations")) {
                ListTag variations = nbt.m_128437_("variations",10);
                variations.forEach(unspecifiedTag -> {
                    CompoundTag tag = (CompoundTag) unspecifiedTag;
                    JsonObject varObj = new JsonObject();

                    if (tag.m_128441_("type")) varObj.addProperty("type", tag.m_128461_("type"));

                    if (tag.m_128441_("min")) varObj.addProperty("min", tag.m_128451_("min"));

                    if (tag.m_128441_("max")) varObj.addProperty("max", tag.m_128451_("max"));

                    // The first branch rebuilds the list form that serializeNBT writes for array
                    // resources, giving every element an explicit weight; the else branch reads
                    // the single-string form.
                    if (tag.m_128441_("resource")) {
                        if (tag.m_128435_("resource") == 10 || tag.m_128435_("resource") == 9) {
                            JsonArray resourceList = new JsonArray();
                            for (Tag elm : tag.m_128437_("resource",10)) {
                                if (elm instanceof CompoundTag) {
                                    CompoundTag resTag = (CompoundTag) elm;
                                    JsonObject obj = new JsonObject();
                                    obj.addProperty("effect",resTag.m_128461_("effect"));
                                    obj.addProperty("weight",resTag.m_128451_("weight"));
                                    resourceList.add(obj);
                                }
                            }
                            varObj.add("resource",resourceList);
                        } else {
                            varObj.addProperty("resource", tag.m_128461_("resource"));
                        }
                    }

                    if (tag.m_128441_("weight")) varObj.addProperty("weight", tag.m_128451_("weight"));

                    this.variants.add(varObj);
                });
                // Same fallback rule as fromJSON.
                if (!this.variants.contains(NO_VARIANT)) this.variants.add(NO_VARIANT);
            }

            if (nbt.m_128441_("incubation")) {
                this.incubationBounds = nbt.m_128465_("incubation");
            }

            if (nbt.m_128441_("icon")) {
                this.iconLocation = new ResourceLocation(nbt.m_128461_("icon"));
            }

            // When "rgb" is missing the colour stays as it was, and getRGB supplies the default
            // for a new instance; a list shorter than three sets the default directly.
            if (nbt.m_128441_("rgb")) {
                ListTag redgreenblue = nbt.m_128437_("rgb",5);
                if (redgreenblue.size() >= 3) {
                    this.setRGB(redgreenblue.m_128775_(0), redgreenblue.m_128775_(1), redgreenblue.m_128775_(2));
                } else {
                    this.setRGB(0.8f,1.0f,0.8f);
                }
            }

            if (diseaseEvents == null) diseaseEvents = new ArrayList<>();

            if (nbt.m_128441_("events")) {
                ListTag diseaseEventsTag = nbt.m_128437_("events",10);

                diseaseEventsTag.forEach(evTag -> {
                    // Each trigger is built empty and filled from its compound before the owner id
                    // is set.
                    DiseaseTrigger newTrig = new DiseaseTrigger();
                    newTrig.deserializeNBT((CompoundTag) evTag);
                    newTrig.setDisease(this.ID);
                    if (diseaseEvents.contains(newTrig)) {
                        // Only OVERRIDE and MERGE act here; under any other setting the duplicate
                        // is left out without a log line.
                        switch (DCConfigs.COMMON.duplicationStrategy.get()) {
                            case OVERRIDE:
                                diseaseEvents.remove(newTrig);
                                diseaseEvents.add(newTrig);
                                DiseaseCraft.LOGGER.info("Overrode trigger to the base disease's list");
                                break;
                            case MERGE:
                                diseaseEvents.get(diseaseEvents.indexOf(newTrig)).mergeEvents(newTrig);
                                DiseaseCraft.LOGGER.info("Merged triggers to the base disease's list");
                                break;
                        }
                    } else {
                        if (diseaseEvents.add(newTrig)) {
                            DiseaseCraft.LOGGER.info("Added trigger to the base disease's list");
                        } else {
                            DiseaseCraft.LOGGER.error("Failed to add trigger to base disease's list");
                        }
                    }

                });
            }

            DiseaseCraft.LOGGER.info("Just registered disease with id [" + this.ID + "]");
        } catch (Exception ex) {
            DiseaseCraft.LOGGER.info("Caught an error with disease " + this.ID);
            ex.printStackTrace();
        }
    }

    /**
     * Each entry gets a cumulative weight range without its upper bound, and an entry without
     * "weight" counts as 1. Example: [{"type":..}, NO_VARIANT] gives ranges [0,1) and [1,100) with
     * a total of 100, and nextInt(0, 100) draws 0..99. Returns null when the list is empty or
     * holds only the fallback. nextInt needs a total above zero.
     */
    @Override
    public JsonObject chooseVariant(Random random) {
        if (variants == null) return null;
        // Example of the fallback's share: one typed entry of weight 10 plus NO_VARIANT gives a
        // total of 109, so a typed variant comes back for 10 of the 109 draws and null for the
        // other 99.
        if (variants.size() == 0 || (variants.size() == 1 && variants.contains(NO_VARIANT))) return null;
        int totalPossibilities = 0;
        Map<JsonObject,int[]> table = new HashMap<>();
        for (JsonObject objGet : variants) {
            int minBound = totalPossibilities;
            if (objGet.has("weight")) {
                totalPossibilities += objGet.get("weight").getAsInt();
            } else
                totalPossibilities++;
            table.put(objGet,new int[]{minBound,totalPossibilities});
        }
        // An entry of weight zero gets an empty range and can never be drawn.
        int randomINT = random.nextInt(0, totalPossibilities);
        for (JsonObject item : variants) {
            int[] bounds = table.get(item);
            if (randomINT >= bounds[0] && randomINT < bounds[1]) return createVariantFromObj(random, item.deepCopy());
        }
        return null;
    }

    /**
     * Returns null for entries without "type", the fallback included. An entry with "type" must
     * carry "max", and "min" defaults to 1. The object passed in is edited and returned;
     * chooseVariant passes a copy, so the stored entry keeps its original list. Types other than
     * the three below come back unchanged.
     */
    public JsonObject createVariantFromObj(Random random, JsonObject possibility) {
        if (possibility.has("type")) {
            // Read before the switch, so a "mutation" entry also needs "max" even though only the
            // strength types use it.
            int max = possibility.get("max").getAsInt();
            int min = possibility.has("min") ? possibility.get("min").getAsInt() : 1;
            switch (possibility.get("type").getAsString()) {
                case "mutation":
                    // The resource is replaced by one chosen name, or removed altogether when the
                    // pick is null or blank.
                    String effectName = pullPossibleMutations(possibility.get("resource")) != null ? pullPossibleMutations(possibility.get("resource")) : "";
                    possibility.remove("resource");
                    if (!effectName.isBlank()) possibility.addProperty("resource", effectName);
                    break;
                case "strength":
                case "infection":
                    // The value comes from Mth.m_144928_ with random, min and max, and is stored
                    // under "strength" for both types.
                    possibility.addProperty("strength",Mth.m_144928_(random, min, max));
                    break;
            }

            return possibility;
        }
        return null;
    }

    /**
     * A string is returned as is. An array may mix strings (weight 1) and objects with "effect"
     * and optional "weight" (default 1); other elements are skipped. Example: ["a",
     * {"effect":"b","weight":3}] gives ranges [0,1) and [1,4), a total of 4. The array needs at
     * least one usable entry, or nextInt(0, 0) throws. Any other JSON kind yields null.
     */
    public String pullPossibleMutations(JsonElement resourceObj) {
        if (resourceObj.isJsonPrimitive()) return resourceObj.getAsString();
        if (resourceObj.isJsonArray()) {
            int totalPossibilities = 0;
            Map<JsonElement,int[]> table = new HashMap<>();
            for (JsonElement objGet : resourceObj.getAsJsonArray()) {
                int minBound = totalPossibilities;
                if (objGet.isJsonObject()) {
                    if (objGet.getAsJsonObject().has("weight")) {
                        totalPossibilities += objGet.getAsJsonObject().get("weight").getAsInt();
                    } else
                        totalPossibilities++;
                } else if (objGet.isJsonPrimitive()) {
                    totalPossibilities++;
                } else continue;

                table.put(objGet,new int[]{minBound,totalPossibilities});
            }
            // The draw uses the class's static generator, not the caller's.
            int randomINT = RANDOM.nextInt(0, totalPossibilities);
            for (JsonElement item : resourceObj.getAsJsonArray()) {
                // Elements skipped above have no range and are passed over here as well.
                if (!table.keySet().contains(item)) continue;
                int[] bounds = table.get(item);
                if (randomINT >= bounds[0] && randomINT < bounds[1])
                    return item.isJsonObject() ? item.getAsJsonObject().get("effect").getAsString() : item.getAsString();
            }
        }
        return null;
    }

    public ResourceLocation getIconLoc() {
        // Stores the default texture into the field on first call, so later serialisation writes
        // it out explicitly.
        return iconLocation == null ? iconLocation = IconManager.DEFAULT_TEXTURE : iconLocation;
    }

    public ResourceLocation setIconLoc(String resPath) {
        return this.setIconLoc(new ResourceLocation(resPath));
    }

    public ResourceLocation setIconLoc(ResourceLocation rs) {
        // Accepts any location; fromJSON is the only caller here that first checks the icon
        // exists.
        return iconLocation = rs;
    }

    @Override
    public int[] getIncubationBounds() {
        // Returns the stored array itself and stores {-1, -1} when unset, so changes a caller
        // makes to the array stay on the instance.
        return incubationBounds == null ? incubationBounds = new int[]{-1,-1} : incubationBounds;
    }

    @Override
    public float[] getRGB() {
        // Stores the default through setRGB, so later calls return that same array.
        return this.rgb == null ? this.setRGB(0.8f,1.0f,0.8f) : this.rgb;
    }

    @Override
    public float[] setRGB(float r, float g, float b) {
        // A fresh three-element array each time, which is also returned.
        return this.rgb = new float[]{r,g,b};
    }


}

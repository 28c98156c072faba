/*
 * Sends the server's disease state to a single player's client and applies it there, over a
 * channel that accepts only peers with the same version string. Three send methods exist: the
 * whole immune system, only its treatments, or every loaded disease base. Each wraps a compound
 * tag in one of two record types. registerMessages must run before any send, because the ids it
 * binds are how both sides pick the codec and handler for a record. The client handlers run on the
 * client's main thread. The disease-list handler only adds to the map in
 * DataManager.diseaseManager and never replaces an entry.
 */
package mc.Mitchellbrine.diseasecraft.network;

import java.util.function.Supplier;

import mc.Mitchellbrine.diseasecraft.DiseaseCraft;
import mc.Mitchellbrine.diseasecraft.api.IImmuneSystem;
import mc.Mitchellbrine.diseasecraft.capability.CapabilityManagement;
import mc.Mitchellbrine.diseasecraft.capability.ImmuneProvider;
import mc.Mitchellbrine.diseasecraft.data.DataManager;
import mc.Mitchellbrine.diseasecraft.disease.DiseaseBase;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Keeps the client's copy of the player's immune system and of the disease list in step with the server.
 */
public class DCNetworking {

    private static final String PROTOCOL_VERSION = "1";
    /**
     * The client-side and server-side predicates both compare against PROTOCOL_VERSION, so
     * changing it stops peers that still send the old string from connecting.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(DiseaseCraft.MODID, "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void registerMessages() {
        // Ids 0 and 1 must be unique on this channel and must match on both sides. The encoder
        // hands the record's tag to the buffer, and the decoder builds a new record from the tag
        // the buffer gives back.
        CHANNEL.registerMessage(0, ImmuneMessage.class, (message, buffer) -> buffer.m_130079_(message.tag()),
                buffer -> new ImmuneMessage(buffer.m_130260_()), DCNetworking::handleImmune);
        CHANNEL.registerMessage(1, DiseaseListMessage.class, (message, buffer) -> buffer.m_130079_(message.tag()),
                buffer -> new DiseaseListMessage(buffer.m_130260_()), DCNetworking::handleDiseaseList);
    }

    public static void updateClient(ServerPlayer player, IImmuneSystem immune) {
        // PLAYER targets only this player; no other client receives the update.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ImmuneMessage(immune.serializeNBT()));
    }

    public static void updateTreatments(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        // Builds a tag holding only the "treatments" entry of the full serialized immune system.
        // If the player has no immune capability, the provider's exception is thrown on the server
        // and nothing is sent.
        tag.m_128365_("treatments", player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND).serializeNBT().m_128423_("treatments"));
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ImmuneMessage(tag));
    }

    public static void updateClientDiseaseList(ServerPlayer player) {
        ListTag diseases = new ListTag();
        // Sends every loaded base in the map's iteration order; with an empty map the list is
        // empty and the client adds nothing.
        DataManager.diseaseManager.diseases.values().forEach(base -> diseases.add(base.serializeNBT()));
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("diseases", diseases);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new DiseaseListMessage(tag));
    }

    /**
     * The tag is read into the client player's immune system; keys it lacks stay as they are.
     */
    private static void handleImmune(ImmuneMessage message, Supplier<NetworkEvent.Context> context) {
        // enqueueWork moves the update from the network thread to the client's main thread. If the
        // client player has no immune capability, ifPresent drops the message.
        context.get().enqueueWork(() -> Minecraft.m_91087_().f_91074_.getCapability(CapabilityManagement.IMMUNE_SYSTEM)
                .ifPresent(immune -> immune.deserializeNBT(message.tag())));
        // Marking the packet handled keeps Forge from treating it as unhandled; the queued work
        // may still run later.
        context.get().setPacketHandled(true);
    }

    /**
     * Adds the diseases that the client does not know yet.
     */
    private static void handleDiseaseList(DiseaseListMessage message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            // Asks for the "diseases" list with NBT type 10, so only compound entries are read.
            ListTag diseases = message.tag().m_128437_("diseases", 10);
            for (int i = 0; i < diseases.size(); i++) {
                DiseaseBase base = new DiseaseBase();
                base.deserializeNBT(diseases.m_128728_(i));
                // putIfAbsent keeps a base the client already has, so a resend never replaces a
                // known disease; if an id repeats within one packet, the first entry wins.
                DataManager.diseaseManager.diseases.putIfAbsent(base.getID(), base);
            }
        });
        context.get().setPacketHandled(true);
    }

    /**
     * Both records carry only a tag; they are separate types so the channel can route each to its
     * own handler by class.
     */
    record ImmuneMessage(CompoundTag tag) {
    }

    record DiseaseListMessage(CompoundTag tag) {
    }
}

/*
 * Builds a /diseasecraft command tree whose three subcommands act on the immune system of the
 * player running the command. Each resource location argument is turned into a namespace:path
 * string and handed to ImmuneSystem. Success sends feedback and returns 1, and failure sends an
 * error message and returns 0. The player's immune system is looked up through the capability on
 * every call.
 */
package mc.Mitchellbrine.diseasecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import mc.Mitchellbrine.diseasecraft.DiseaseCraft;
import mc.Mitchellbrine.diseasecraft.api.IImmuneSystem;
import mc.Mitchellbrine.diseasecraft.capability.CapabilityManagement;
import mc.Mitchellbrine.diseasecraft.capability.ImmuneProvider;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * /diseasecraft contract <disease>, cure and treat <treatment>, for the player running them (permission level 2).
 */
public class CommandsManager {

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission requirement sits on the root node, so it covers all three subcommands. An
        // argument without a namespace is read as minecraft:, so data IDs need their full form,
        // such as diseasecraft:flu.
        dispatcher.register(Commands.m_82127_(DiseaseCraft.MODID).requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("contract").then(Commands.m_82129_("disease", ResourceLocationArgument.m_106984_())
                        .executes(context -> contract(context.getSource(), ResourceLocationArgument.m_107011_(context, "disease")))))
                .then(Commands.m_82127_("cure").executes(context -> cure(context.getSource())))
                .then(Commands.m_82127_("treat").then(Commands.m_82129_("treatment", ResourceLocationArgument.m_106984_())
                        .executes(context -> treat(context.getSource(), ResourceLocationArgument.m_107011_(context, "treatment"))))));
    }

    private static int contract(CommandSourceStack source, ResourceLocation disease) throws CommandSyntaxException {
        // False covers an unknown ID, a disease already active or remembered, and a cancelled
        // ContractDiseaseEvent alike; the message does not tell them apart.
        if (!immuneSystem(source).contractDisease(disease.toString())) {
            source.m_81352_(new TextComponent("Could not contract " + disease));
            return 0;
        }
        source.m_81354_(new TextComponent("Contracted " + disease), true);
        return 1;
    }

    private static int cure(CommandSourceStack source) throws CommandSyntaxException {
        // Removes the mob effects tied to the active diseases before clearing them. Treatments and
        // memory stay, and the command reports success whenever the capability is found.
        immuneSystem(source).clearActiveDiseases(source.m_81375_());
        source.m_81354_(new TextComponent("Cured every active disease"), true);
        return 1;
    }

    private static int treat(CommandSourceStack source, ResourceLocation treatment) throws CommandSyntaxException {
        if (!immuneSystem(source).addTreatment(treatment.toString())) {
            source.m_81352_(new TextComponent("Unknown treatment " + treatment));
            return 0;
        }
        source.m_81354_(new TextComponent("Treated with " + treatment), true);
        return 1;
    }

    private static IImmuneSystem immuneSystem(CommandSourceStack source) throws CommandSyntaxException {
        // When the capability is missing, this throws the shared IllegalStateException, which is
        // not a CommandSyntaxException.
        return source.m_81375_().getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND);
    }
}

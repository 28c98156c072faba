// Stands in for Minecraft's CommandSourceStack: who runs a command, with permission level and feedback.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required");
        return player;
    }

    /**
     * The broadcast flag is ignored and the message is only printed, where Minecraft sends it to
     * the source's output.
     */
    public void m_81354_(Component message, boolean broadcast) {
        System.out.println(message);
    }

    public void m_81352_(Component message) {
        System.out.println(message);
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }
}

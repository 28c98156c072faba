// Stands in for Minecraft's Component: a chat message.
package net.minecraft.network.chat;

public interface Component {
}

// Stands in for Minecraft's TextComponent: a chat message of plain text.
package net.minecraft.network.chat;

public class TextComponent implements Component {
    private final String text;

    public TextComponent(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}

// Stands in for Forge's ModConfig: here only the kinds of config file.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { CLIENT, COMMON, SERVER }
}

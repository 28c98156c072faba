// Stands in for Forge's ModLoadingContext: loads a mod's TOML config files into its specs.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    public String modId;

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Path file = Path.of("config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        // A missing file leaves every value at its default and nothing is written, where Forge
        // creates the file with defaults.
        if (!Files.exists(file)) return;
        try (Reader r = Files.newBufferedReader(file)) {
            spec.acceptConfig(new TomlParser().parse(r));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

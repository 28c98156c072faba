// Stands in for Minecraft's SimpleJsonResourceReloadListener: reads the JSON files of one data folder and applies them.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener {

    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler);

    public void reload(ResourceManager manager) throws IOException {
        Map<ResourceLocation, JsonElement> map = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Path> file : manager.list(directory).entrySet()) {
            try (Reader reader = Files.newBufferedReader(file.getValue())) {
                // A file that fails to parse aborts reload here; Minecraft logs it and skips it.
                map.put(file.getKey(), gson.fromJson(reader, JsonElement.class));
            }
        }
        // The profiler is null here; Minecraft passes a real one.
        m_5787_(map, manager, null);
    }
}

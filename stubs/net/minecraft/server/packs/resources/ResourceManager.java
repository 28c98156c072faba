// Stands in for Minecraft's ResourceManager: the data/ folders of the classpath and of the datapacks the host was given.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {

    private final List<Path> dataFolders = new ArrayList<>();

    public ResourceManager(List<Path> datapacks) throws IOException, URISyntaxException {
        for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources("data"))) {
            dataFolders.add(Path.of(url.toURI()));
        }
        datapacks.forEach(datapack -> dataFolders.add(datapack.resolve("data")));
    }

    /**
     * Every data/<namespace>/<folder>/<name>.json, keyed namespace:name; a later datapack replaces an earlier file.
     */
    public Map<ResourceLocation, Path> list(String folder) throws IOException {
        Map<ResourceLocation, Path> files = new LinkedHashMap<>();
        for (Path data : dataFolders) {
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    // Only files directly in the folder are listed; Minecraft also reads
                    // subfolders, keying such a file as namespace:sub/name.
                    try (Stream<Path> jsons = Files.list(dir)) {
                        jsons.filter(file -> file.toString().endsWith(".json")).sorted().forEach(file -> {
                            String name = file.getFileName().toString();
                            files.put(new ResourceLocation(namespace.getFileName().toString(), name.substring(0, name.length() - 5)), file);
                        });
                    }
                }
            }
        }
        return files;
    }
}

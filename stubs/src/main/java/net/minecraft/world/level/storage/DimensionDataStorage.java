// Stand-in for Minecraft's DimensionDataStorage: one SavedData per name, kept as JSON files under
// world/data/ of the server's working directory.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public final class DimensionDataStorage {
    private final Path directory = Path.of("world", "data");
    private final Map<String, SavedData> cache = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    /**
     * The cached instance, else the one read from its file through the factory, else a new one.
     */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = directory.resolve(key + ".json");
            try {
                return Files.exists(file)
                    ? factory.deserializer().apply(CompoundTag.parse(Files.readString(file)), registries)
                    : factory.constructor().get();
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
    }

    /**
     * Writes each dirty instance to its file.
     */
    public void save() throws IOException {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                Files.createDirectories(directory);
                Files.writeString(directory.resolve(entry.getKey() + ".json"),
                    entry.getValue().save(new CompoundTag(), registries).toString());
                entry.getValue().setDirty(false);
            }
        }
    }
}

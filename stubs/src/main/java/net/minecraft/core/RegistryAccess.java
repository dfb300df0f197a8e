// Stand-in for Minecraft's RegistryAccess: a level's biome and structure registries.
package net.minecraft.core;

import java.util.Map;
import java.util.Objects;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
    /**
     * Only the biome and structure registries exist here, so any other key throws.
     */
    private final Map<ResourceKey<?>, Registry<?>> registries =
        Map.of(Registries.BIOME, new Registry<>(), Registries.STRUCTURE, new Registry<>());

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        return (Registry<T>) Objects.requireNonNull(registries.get(key), "Missing registry " + key);
    }
}

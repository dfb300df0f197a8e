// Stand-in for Minecraft's Registry: ids mapped to values, each held with its tags.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Registry<T> {
    private final Map<ResourceLocation, Holder.Reference<T>> entries = new LinkedHashMap<>();

    @SafeVarargs
    public final Holder.Reference<T> register(ResourceLocation id, T value, TagKey<T>... tags) {
        Holder.Reference<T> holder = new Holder.Reference<>(value, Set.of(tags));
        // Registering an id again replaces its entry here, while Minecraft's registry rejects a
        // duplicate key.
        entries.put(id, holder);
        return holder;
    }

    /**
     * Null when nothing is registered under the id.
     */
    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = entries.get(id);
        return holder == null ? null : holder.value();
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(entries.get(key.location()));
    }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, Holder.Reference<T>> entry : entries.entrySet()) {
            if (entry.getValue().value() == value) {
                return entry.getKey();
            }
        }
        return null;
    }
}

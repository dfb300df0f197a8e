// Stand-in for Minecraft's Registries: the keys of the registries that the mod looks up.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Only the biome and structure keys exist here, out of Minecraft's many registry keys.
 */
public final class Registries {
    private static final ResourceLocation ROOT = ResourceLocation.parse("root");

    public static final ResourceKey<Registry<Biome>> BIOME =
        new ResourceKey<>(ROOT, ResourceLocation.parse("worldgen/biome"));
    public static final ResourceKey<Registry<Structure>> STRUCTURE =
        new ResourceKey<>(ROOT, ResourceLocation.parse("worldgen/structure"));

    private Registries() {
    }
}

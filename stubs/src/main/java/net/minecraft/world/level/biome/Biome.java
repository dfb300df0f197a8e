// Stand-in for Minecraft's Biome: only its identity and tags matter to the mod.
package net.minecraft.world.level.biome;

public final class Biome {
}

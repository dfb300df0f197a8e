// Stand-in for Minecraft's StructureStart: valid when a position lies in a placed structure.
package net.minecraft.world.level.levelgen.structure;

public record StructureStart(boolean isValid) {
}

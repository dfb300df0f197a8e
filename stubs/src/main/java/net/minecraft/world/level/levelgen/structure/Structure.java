// Stand-in for Minecraft's Structure: a registered structure type, placed by the StructureManager.
package net.minecraft.world.level.levelgen.structure;

public final class Structure {
}

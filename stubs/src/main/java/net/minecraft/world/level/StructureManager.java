// Stand-in for Minecraft's StructureManager: the boxes of the structures placed in a level.
package net.minecraft.world.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

public final class StructureManager {
    private final Map<Structure, AABB> placed;

    public StructureManager(Map<Structure, AABB> placed) {
        this.placed = placed;
    }

    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        // One box per structure here, unlike Minecraft, which tracks each placement.
        AABB box = placed.get(structure);
        return new StructureStart(box != null && box.contains(pos.getX(), pos.getY(), pos.getZ()));
    }
}

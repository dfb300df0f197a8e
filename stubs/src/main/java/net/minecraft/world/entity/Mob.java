// Stand-in for Minecraft's Mob: an entity that goes through spawn finalization.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.ServerLevelAccessor;

public class Mob extends Entity {
    public Mob(EntityType<? extends Mob> type, ServerLevel level) {
        super(type, level);
    }

    /**
     * Nothing to equip or set up here: the group data is handed back.
     */
    public SpawnGroupData finalizeSpawn(
        ServerLevelAccessor level,
        DifficultyInstance difficulty,
        MobSpawnType spawnType,
        SpawnGroupData groupData
    ) {
        return groupData;
    }
}

// Stand-in for ManasCore's SkillAPI: each entity's skill storage, kept while the entity lives.
package io.github.manasmods.manascore.skill.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public final class SkillAPI {
    private static final Map<Entity, SkillStorage> STORAGES = new WeakHashMap<>();

    public static SkillStorage getSkillsFrom(Entity entity) {
        return STORAGES.computeIfAbsent(entity, SkillStorage::new);
    }

    private SkillAPI() {
    }
}

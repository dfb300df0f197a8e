// Stand-in for Minecraft's EntityType: makes entities of one type and category.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.server.level.ServerLevel;

public final class EntityType<T extends Entity> {
    private final BiFunction<EntityType<T>, ServerLevel, T> factory;
    private final MobCategory category;

    public EntityType(BiFunction<EntityType<T>, ServerLevel, T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    /**
     * Never null here, unlike Minecraft, which gives null for feature-disabled types.
     */
    public T create(ServerLevel level) {
        return factory.apply(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }
}

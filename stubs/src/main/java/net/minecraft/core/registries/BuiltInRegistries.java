// Stand-in for Minecraft's BuiltInRegistries: the entity types of the stand-in world, which the
// game, Tensura and TR Nightmare would register.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;

public final class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

    static {
        // Only these eleven ids are registered, and every type makes a plain Mob rather than the
        // game's own entity classes.
        for (String id : List.of(
            "tensura:lesser_daemon", "tensura:greater_daemon", "tensura:arch_daemon", "minecraft:zombie",
            "trnightmare:sentient_boss_bleu", "trnightmare:sentient_boss_vert",
            "trnightmare:sentient_boss_noir", "trnightmare:sentient_boss_blanc",
            "trnightmare:sentient_boss_jaune", "trnightmare:sentient_boss_violet"
        )) {
            ENTITY_TYPE.register(ResourceLocation.parse(id), new EntityType<>(Mob::new, MobCategory.MONSTER));
        }
        ENTITY_TYPE.register(ResourceLocation.parse("minecraft:cow"), new EntityType<>(Mob::new, MobCategory.CREATURE));
    }

    private BuiltInRegistries() {
    }
}

// Stand-in for a ManasCore skill: its id and its type.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.resources.ResourceLocation;

public record ManasSkill(ResourceLocation id, SkillType type) {
    public SkillType getType() {
        return type;
    }

    public enum SkillType {
        COMMON,
        UNIQUE,
        ULTIMATE
    }
}

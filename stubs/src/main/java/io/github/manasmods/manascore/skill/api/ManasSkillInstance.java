// Stand-in for ManasCore's ManasSkillInstance: one learned copy of a skill.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.resources.ResourceLocation;

public record ManasSkillInstance(ManasSkill skill) {
    public ResourceLocation getSkillId() {
        return skill.id();
    }

    public ManasSkill getSkill() {
        return skill;
    }
}

// Stand-in for ManasCore's skill storage: the skills one entity has learned.
package io.github.manasmods.manascore.skill.api;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class SkillStorage {
    private final Entity owner;
    private final Map<ResourceLocation, ManasSkillInstance> skills = new LinkedHashMap<>();

    SkillStorage(Entity owner) {
        this.owner = owner;
    }

    public Collection<ManasSkillInstance> getLearnedSkills() {
        return List.copyOf(skills.values());
    }

    public Optional<ManasSkillInstance> getSkill(ResourceLocation id) {
        return Optional.ofNullable(skills.get(id));
    }

    /**
     * Fires UNLOCK_SKILL and keeps the skill only when no listener interrupted it.
     */
    public boolean learnSkill(ManasSkillInstance instance) {
        if (SkillEvents.UNLOCK_SKILL.invoke(listener -> listener.unlockSkill(instance, owner))
            .interruptsFurtherEvaluation()) {
            return false;
        }
        skills.put(instance.getSkillId(), instance);
        return true;
    }

    /**
     * Removes the skill, then fires REMOVE_SKILL. The message is not shown by this stand-in.
     */
    public void forgetSkill(ResourceLocation id, Component message) {
        ManasSkillInstance removed = skills.remove(id);
        if (removed != null) {
            SkillEvents.REMOVE_SKILL.invoke(listener -> listener.removeSkill(removed, owner));
        }
    }
}

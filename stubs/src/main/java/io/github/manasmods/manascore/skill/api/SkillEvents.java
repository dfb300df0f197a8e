// Stand-in for ManasCore's SkillEvents: fired when an entity learns or loses a skill.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import net.minecraft.world.entity.Entity;

public final class SkillEvents {
    public static final Event<UnlockSkillEvent> UNLOCK_SKILL = new Event<>();
    public static final Event<RemoveSkillEvent> REMOVE_SKILL = new Event<>();

    public interface UnlockSkillEvent {
        EventResult unlockSkill(ManasSkillInstance skill, Entity owner);
    }

    public interface RemoveSkillEvent {
        EventResult removeSkill(ManasSkillInstance skill, Entity owner);
    }

    private SkillEvents() {
    }
}

/*
 * Builds a NeoForge config spec with two sections, Primordial spawn rules and skill uniqueness.
 * The static block creates every value handle in order and builds SPEC last, so all handles exist
 * as soon as the class loads. Other classes read the handles through get() at the moment of use,
 * so nothing here caches a value.
 */
package br.com.solviren.tensuraawv;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class AwvConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue OVERRIDE_NIGHTMARE_PRIMORDIALS;
    public static final ModConfigSpec.IntValue HELL_PRIMORDIAL_RARITY;
    public static final ModConfigSpec.IntValue GUY_CRIMSON_RARITY;
    public static final ModConfigSpec.IntValue TEMPEST_PRIMORDIAL_RARITY;
    public static final ModConfigSpec.IntValue SAME_BOSS_RADIUS;
    public static final ModConfigSpec.IntValue SPAWN_COOLDOWN_TICKS;
    public static final ModConfigSpec.BooleanValue UNIQUE_SKILLS_ARE_GLOBAL;
    public static final ModConfigSpec.BooleanValue ULTIMATE_SKILLS_ARE_GLOBAL;
    public static final ModConfigSpec.IntValue SKILL_AUDIT_INTERVAL_TICKS;

    static {
        // push and pop bracket each section, and every define between them is stored under that
        // section key; a push without its pop would nest the next section inside this one.
        BUILDER.push("primordial_spawns");
        OVERRIDE_NIGHTMARE_PRIMORDIALS = BUILDER
            .comment("Replace TR Nightmare's six-way Primordial roll with the separated Hell/Tempest rules below.")
            .define("overrideNightmarePrimordials", true);

        // This value is read as 1 in X by the spawn handler's roll, and the minimum of 1 keeps the
        // random bound positive. With 1000 the base chance is 0.1% before the depth modifier
        // changes it.
        HELL_PRIMORDIAL_RARITY = BUILDER
            .comment("1 in X chance for Bleu or Vert to replace a naturally spawning daemon in a Tensura Hell biome.")
            .defineInRange("hellPrimordialRarity", 1000, 1, Integer.MAX_VALUE);

        GUY_CRIMSON_RARITY = BUILDER
            .comment("Runtime value applied to TR Nightmare's Guy Crimson spawn rarity. 1 in X daemon spawns in Hell.")
            .defineInRange("guyCrimsonRarity", 5000, 1, Integer.MAX_VALUE);

        TEMPEST_PRIMORDIAL_RARITY = BUILDER
            .comment("1 in X chance for Noir, Blanc, Jaune or Violet to replace a natural hostile spawn inside Rimuru Arena (Tempest City).")
            .defineInRange("tempestPrimordialRarity", 500, 1, Integer.MAX_VALUE);

        // The spawn handler uses this both as the half-width of a box search for live Primordials
        // and as the spherical radius of the recent-spawn lock.
        SAME_BOSS_RADIUS = BUILDER
            .comment("Radius used to prevent another copy of a Primordial from spawning nearby.")
            .defineInRange("sameBossRadius", 500, 16, 2048);

        // The upper bound is 20 * 60 * 60 = 72000 ticks, which is one hour at 20 ticks a second.
        SPAWN_COOLDOWN_TICKS = BUILDER
            .comment("Shared local cooldown after an addon Primordial spawns. 3600 ticks equals 3 minutes.")
            .defineInRange("spawnCooldownTicks", 3600, 20, 20 * 60 * 60);

        BUILDER.pop();

        BUILDER.push("skill_uniqueness");
        UNIQUE_SKILLS_ARE_GLOBAL = BUILDER
            .comment("Allow only one player in this world to own each Unique Skill.")
            .define("uniqueSkillsAreGlobal", true);

        ULTIMATE_SKILLS_ARE_GLOBAL = BUILDER
            .comment("Allow only one player in this world to own each Ultimate Skill.")
            .define("ultimateSkillsAreGlobal", true);

        // The upper bound is 20 * 60 = 1200 ticks, which is one minute.
        SKILL_AUDIT_INTERVAL_TICKS = BUILDER
            .comment("How often each online player is checked for skill acquisitions that bypass normal unlock events.")
            .defineInRange("auditIntervalTicks", 20, 1, 20 * 60);

        BUILDER.pop();
        // This must run after the last pop so that the built spec contains both sections.
        SPEC = BUILDER.build();
    }

    private AwvConfig() {
    }
}

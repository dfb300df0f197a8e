/*
 * Tests the handler that swaps natural spawns for nightmare primordial bosses, in a new world for
 * each test. start sets the AwvConfig values again before every test, since they are static and
 * outlive a single world. spawn places one mob at a block and returns the ids of the entities
 * found there afterwards. A replaced spawn shows up as one id from HELL or TEMPEST, and a spawn
 * that was left alone keeps its own id.
 */
package br.com.solviren.tensuraawv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * In the stand-in world, x < 0 is Hell and x and z from 0 to 127 are Tempest City; y 70 is surface.
 */
class PrimordialSpawnHandlerTest {
    /**
     * The only ids accepted for a replacement made in Hell (x < 0); TEMPEST lists the four
     * accepted inside Tempest City.
     */
    private static final Set<String> HELL = Set.of("trnightmare:sentient_boss_bleu", "trnightmare:sentient_boss_vert");
    private static final Set<String> TEMPEST = Set.of("trnightmare:sentient_boss_noir",
        "trnightmare:sentient_boss_blanc", "trnightmare:sentient_boss_jaune", "trnightmare:sentient_boss_violet");

    private ServerLevel level;

    @BeforeEach
    void start() throws IOException {
        level = Game.start().overworld();
        AwvConfig.OVERRIDE_NIGHTMARE_PRIMORDIALS.set(true);
        // On the surface 1 in 4 becomes 1 in 1, so the Hell roll always succeeds there.
        AwvConfig.HELL_PRIMORDIAL_RARITY.set(4);
        // Rarity 1 leaves no chance in the Tempest City roll either, so every test can expect a
        // replacement whenever the rules allow one.
        AwvConfig.TEMPEST_PRIMORDIAL_RARITY.set(1);
        // aSpawnLocksTheAreaUntilTheCooldownEnds counts on this number: after 19 ticks the area is
        // still locked, and the 20th tick frees it.
        AwvConfig.SPAWN_COOLDOWN_TICKS.set(20);
    }

    /**
     * Spawns at the block and gives the ids of what stands there afterwards.
     */
    private List<String> spawn(String type, int x, int z, MobSpawnType spawnType) {
        // y is fixed at 70, so every spawn in these tests happens on the surface, where the Hell
        // rarity of 4 counts as 1.
        BlockPos pos = new BlockPos(x, 70, z);
        level.spawn(ResourceLocation.parse(type), pos, spawnType);
        // new AABB(pos) covers only that one block, so a mob that was replaced shows up as a
        // different id at the same spot.
        return level.getEntities(null, new AABB(pos), entity -> true).stream()
            .map(entity -> BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString())
            .toList();
    }

    @Test
    void aNaturalDaemonInHellBecomesBleuOrVertAndOtherMobsStay() {
        // x -40 is in Hell, but a zombie is not a daemon, so it stays.
        assertEquals(List.of("minecraft:zombie"), spawn("minecraft:zombie", -40, 5, MobSpawnType.NATURAL));
        List<String> replaced = spawn("tensura:lesser_daemon", -10, 5, MobSpawnType.NATURAL);
        assertEquals(1, replaced.size());
        assertTrue(HELL.contains(replaced.get(0)));
        // The handler marks the bosses it places with the persistent tag TensuraAwvSpawned.
        Entity boss = level.getEntities(null, new AABB(new BlockPos(-10, 70, 5)), entity -> true).get(0);
        assertTrue(boss.getPersistentData().getBoolean("TensuraAwvSpawned"));
    }

    @Test
    void aNaturalMonsterInTempestCityBecomesOneOfTheFourButACreatureStays() {
        // (60, 60) lies inside Tempest City, but a cow is a creature rather than a monster, so no
        // roll happens.
        assertEquals(List.of("minecraft:cow"), spawn("minecraft:cow", 60, 60, MobSpawnType.NATURAL));
        List<String> replaced = spawn("minecraft:zombie", 10, 10, MobSpawnType.NATURAL);
        assertEquals(1, replaced.size());
        assertTrue(TEMPEST.contains(replaced.get(0)));
    }

    @Test
    void noRollForOtherSpawnTypesNightmareMobsOrNearALivePrimordial() {
        // The EVENT spawn type gets no roll, even for a daemon in Hell.
        assertEquals(List.of("tensura:lesser_daemon"), spawn("tensura:lesser_daemon", -10, 5, MobSpawnType.EVENT));
        // A nightmare boss that is spawned directly is never replaced itself.
        assertEquals(List.of("trnightmare:sentient_boss_noir"),
            spawn("trnightmare:sentient_boss_noir", 10, 10, MobSpawnType.NATURAL));
        // This zombie stays because the noir boss spawned on the line above is still alive close
        // by.
        assertEquals(List.of("minecraft:zombie"), spawn("minecraft:zombie", 20, 20, MobSpawnType.NATURAL));
    }

    @Test
    void aSpawnLocksTheAreaUntilTheCooldownEnds() {
        assertTrue(HELL.contains(spawn("tensura:arch_daemon", -10, 5, MobSpawnType.NATURAL).get(0)));
        // The boss is removed so that the refusal at -12 can only come from the cooldown and not
        // from a live primordial close by.
        level.getEntities(null, new AABB(new BlockPos(-10, 70, 5)), entity -> true).get(0).discard();
        for (int tick = 0; tick < 19; tick++) {
            level.tickTime();
        }
        // This is tick 19 of 20, so the area is still locked.
        assertEquals(List.of("tensura:arch_daemon"), spawn("tensura:arch_daemon", -12, 5, MobSpawnType.NATURAL));
        level.tickTime();
        // The 20th tick ends the cooldown, and the next daemon is replaced again.
        assertTrue(HELL.contains(spawn("tensura:arch_daemon", -14, 5, MobSpawnType.NATURAL).get(0)));
    }
}

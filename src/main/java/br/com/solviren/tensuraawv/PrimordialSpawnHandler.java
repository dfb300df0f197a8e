/*
 * Replaces natural spawns with Primordial bosses under two separate rules. onFinalizeSpawn keeps
 * only natural server-side spawns. It then sends hostile mobs inside the Tempest City structure to
 * the four-boss Tempest list, and daemons in a Hell-tagged biome to the two-boss Hell list.
 * tryRule applies the shared guards, rolls a 1-in-X chance, spawns a random boss in the anchor's
 * place and cancels the anchor. A per-level lock in RECENT_SPAWNS and a box search for live
 * Primordials keep copies apart.
 */
package br.com.solviren.tensuraawv;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

@EventBusSubscriber(modid = TensuraAwvAddon.MOD_ID)
public final class PrimordialSpawnHandler {
    private static final ResourceLocation LESSER_DAEMON = id("tensura", "lesser_daemon");
    private static final ResourceLocation GREATER_DAEMON = id("tensura", "greater_daemon");
    private static final ResourceLocation ARCH_DAEMON = id("tensura", "arch_daemon");
    private static final TagKey<Biome> TENSURA_HELL = TagKey.create(Registries.BIOME, id("tensura", "is_hell"));
    private static final ResourceKey<Structure> TEMPEST_CITY = ResourceKey.create(
        Registries.STRUCTURE,
        id("tensura_boss_structure", "rimuru_ogre_fight")
    );

    private static final List<ResourceLocation> HELL_PRIMORDIALS = List.of(
        id("trnightmare", "sentient_boss_bleu"),
        id("trnightmare", "sentient_boss_vert")
    );

    private static final List<ResourceLocation> TEMPEST_PRIMORDIALS = List.of(
        id("trnightmare", "sentient_boss_noir"),
        id("trnightmare", "sentient_boss_blanc"),
        id("trnightmare", "sentient_boss_jaune"),
        id("trnightmare", "sentient_boss_violet")
    );

    private static final List<ResourceLocation> ALL_MOVED_PRIMORDIALS = List.of(
        id("trnightmare", "sentient_boss_bleu"),
        id("trnightmare", "sentient_boss_vert"),
        id("trnightmare", "sentient_boss_noir"),
        id("trnightmare", "sentient_boss_blanc"),
        id("trnightmare", "sentient_boss_jaune"),
        id("trnightmare", "sentient_boss_violet")
    );

    /**
     * Holds one lock per level, so each successful spawn overwrites the previous one and only the
     * latest spawn position is guarded. Weak keys let an entry go once its level is no longer
     * referenced.
     */
    private static final Map<ServerLevel, SpawnLock> RECENT_SPAWNS = new WeakHashMap<>();

    /**
     * HIGHEST priority makes this decision run before lower-priority handlers see the spawn.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!AwvConfig.OVERRIDE_NIGHTMARE_PRIMORDIALS.get()) {
            return;
        }
        // Spawner, command and event spawns are left alone. The ServerLevel pattern is needed
        // because creating the boss and looking up the structure both use the server level.
        if (event.getSpawnType() != MobSpawnType.NATURAL ||
            !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        Mob anchor = event.getEntity();
        ResourceLocation anchorId = BuiltInRegistries.ENTITY_TYPE.getKey(anchor.getType());

        // Never replace one of these by a second automatic roll.
        if ("trnightmare".equals(anchorId.getNamespace()) ||
            anchor.getPersistentData().getBoolean("TensuraAwvSpawned")) {
            return;
        }

        BlockPos pos = anchor.blockPosition();

        // Tempest City takes precedence: inside it the method returns after tryRule whatever the
        // roll, so a daemon there never gets the Hell roll. Any MONSTER-category mob qualifies
        // here, not only daemons.
        if (isTempestCity(level, pos)
            && anchor.getType().getCategory() == MobCategory.MONSTER) {
            tryRule(
                level,
                event,
                anchor,
                TEMPEST_PRIMORDIALS,
                AwvConfig.TEMPEST_PRIMORDIAL_RARITY.get(),
                false
            );
            return;
        }

        // Outside Tempest City, a spawn needs both the Hell biome tag and one of the three daemon
        // ids.
        Holder<Biome> biome = level.getBiome(pos);
        if (!biome.is(TENSURA_HELL) || !isDaemon(anchorId)) {
            return;
        }

        tryRule(
            level,
            event,
            anchor,
            HELL_PRIMORDIALS,
            AwvConfig.HELL_PRIMORDIAL_RARITY.get(),
            true
        );
    }

    private static void tryRule(
        ServerLevel level,
        FinalizeSpawnEvent event,
        Mob anchor,
        List<ResourceLocation> choices,
        int configuredRarity,
        boolean useNightmareDepthModifier
    ) {
        // Both guards run before any random draw, and either one alone blocks the spawn.
        BlockPos pos = anchor.blockPosition();
        if (hasPrimordialNearby(level, pos) || hasRecentSpawnLock(level, pos)) {
            return;
        }

        // Only the Hell rule is depth-adjusted; the Tempest rule uses the configured value
        // unchanged.
        int oneIn = useNightmareDepthModifier
            ? effectiveNightmareChance(level, pos, configuredRarity)
            : configuredRarity;

        // nextInt(oneIn) returns 0 with chance 1/oneIn, e.g. 1/250 for a surface Hell daemon at
        // the default 1000. A oneIn of 1 always passes, and the <= 0 test keeps nextInt from
        // getting a non-positive bound.
        if (oneIn <= 0 || anchor.getRandom().nextInt(oneIn) != 0) {
            return;
        }

        // Each list entry is equally likely: 1/2 for Hell and 1/4 for Tempest.
        ResourceLocation selected = choices.get(anchor.getRandom().nextInt(choices.size()));
        // If create returns no Mob, the instanceof test fails and the natural spawn goes ahead
        // unchanged.
        Entity created = BuiltInRegistries.ENTITY_TYPE.get(selected).create(level);
        if (!(created instanceof Mob boss)) {
            return;
        }

        // The boss takes the anchor's exact position and rotation.
        boss.moveTo(anchor.getX(), anchor.getY(), anchor.getZ(), anchor.getYRot(), anchor.getXRot());
        // The flag, like the trnightmare namespace, makes onFinalizeSpawn's early checks reject
        // the boss, and EVENT as its spawn type also fails the NATURAL test.
        boss.getPersistentData().putBoolean("TensuraAwvSpawned", true);
        boss.finalizeSpawn(level, event.getDifficulty(), MobSpawnType.EVENT, null);

        // If the level refuses the boss, the method returns before setting a lock or cancelling,
        // so the anchor still spawns.
        if (!level.addFreshEntity(boss)) {
            return;
        }

        // The lock stores the anchor's position, and immutable() stops a mutable BlockPos from
        // changing the stored value later.
        RECENT_SPAWNS.put(level, new SpawnLock(level.getGameTime(), pos.immutable()));
        // Cancelling the event and discarding the anchor together keep the original mob out of the
        // world.
        event.setSpawnCancelled(true);
        anchor.discard();
    }

    private static boolean hasPrimordialNearby(ServerLevel level, BlockPos pos) {
        double radius = AwvConfig.SAME_BOSS_RADIUS.get();
        // new AABB(pos) is the one-block cube at pos, and inflate grows each side by radius. The
        // search is therefore a cube, not a sphere: with 500 it is 1001 blocks along each axis.
        AABB bounds = new AABB(pos).inflate(radius);

        return !level.getEntities(
            (Entity) null,
            bounds,
            PrimordialSpawnHandler::isMovedPrimordial
        ).isEmpty();
    }

    /**
     * Dead entities are ignored, so a boss that has just been killed does not block the area.
     */
    private static boolean isMovedPrimordial(Entity entity) {
        return entity.isAlive() &&
            ALL_MOVED_PRIMORDIALS.contains(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
    }

    private static boolean hasRecentSpawnLock(ServerLevel level, BlockPos pos) {
        SpawnLock lock = RECENT_SPAWNS.get(level);
        // The lock expires once the elapsed ticks reach the cooldown. With 3600 and a lock at tick
        // 10000, tick 13599 still checks distance, while tick 13600 returns false.
        if (lock == null ||
            level.getGameTime() - lock.gameTime >= AwvConfig.SPAWN_COOLDOWN_TICKS.get()) {
            return false;
        }

        double radius = AwvConfig.SAME_BOSS_RADIUS.get();
        // Squared distances are compared, so a radius of 500 allows distSqr up to 250000.
        return lock.position.distSqr(pos) <= radius * radius;
    }

    /**
     * Surface-like positions (open sky, or at or above sea level) get four times the chance, and
     * underground ones a quarter of it. With 1000, the surface gives 1000 / 4 = 250 and
     * underground gives 4000.
     */
    private static int effectiveNightmareChance(ServerLevel level, BlockPos pos, int oneIn) {
        boolean surfaceLike = level.canSeeSky(pos) || pos.getY() >= level.getSeaLevel();

        if (surfaceLike) {
            // max(1, ...) catches small settings: 1, 2 or 3 divided by 4 is 0, which becomes 1.
            return Math.max(1, oneIn / 4);
        }

        // The multiplication is done in long so large settings cannot overflow; Integer.MAX_VALUE
        // * 4 is clamped back to Integer.MAX_VALUE.
        long underground = (long) oneIn * 4L;
        return (int) Math.min(Integer.MAX_VALUE, Math.max(1L, underground));
    }

    /**
     * If no structure is registered under that key, the lookup yields null and the Tempest rule
     * never applies.
     */
    private static boolean isTempestCity(ServerLevel level, BlockPos pos) {
        Holder<Structure> structure = level.registryAccess()
            .lookupOrThrow(Registries.STRUCTURE)
            .get(TEMPEST_CITY)
            .orElse(null);

        // A valid start is returned only when pos lies within that structure.
        return structure != null &&
            level.structureManager().getStructureAt(pos, structure.value()).isValid();
    }

    private static boolean isDaemon(ResourceLocation id) {
        return LESSER_DAEMON.equals(id) ||
            GREATER_DAEMON.equals(id) ||
            ARCH_DAEMON.equals(id);
    }

    private static ResourceLocation id(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    /**
     * Stores the game time and position of the last successful boss spawn in a level.
     */
    private record SpawnLock(long gameTime, BlockPos position) {
    }

    private PrimordialSpawnHandler() {
    }
}

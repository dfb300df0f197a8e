// Stand-in for Minecraft's ServerLevel: the one flat overworld of the stand-in server. Sea level 63,
// open sky from y 64, biome tensura:hell (tagged tensura:is_hell) where x < 0 and minecraft:plains
// elsewhere, and tensura_boss_structure:rimuru_ogre_fight placed over x and z from 0 to 127.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

public final class ServerLevel implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final StructureManager structureManager;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage(registryAccess);
    private final Holder<Biome> hell;
    private final Holder<Biome> plains;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
        Registry<Biome> biomes = registryAccess.lookupOrThrow(Registries.BIOME);
        hell = biomes.register(ResourceLocation.parse("tensura:hell"), new Biome(),
            TagKey.create(Registries.BIOME, ResourceLocation.parse("tensura:is_hell")));
        plains = biomes.register(ResourceLocation.parse("minecraft:plains"), new Biome());
        Structure tempest = new Structure();
        registryAccess.lookupOrThrow(Registries.STRUCTURE)
            .register(ResourceLocation.parse("tensura_boss_structure:rimuru_ogre_fight"), tempest);
        structureManager = new StructureManager(Map.of(tempest, new AABB(0, -64, 0, 128, 320, 128)));
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return pos.getX() < 0 ? hell : plains;
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= 64;
    }

    public int getSeaLevel() {
        return 63;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    /**
     * The box is tested against each entity's position only, not against its bounding box as in
     * Minecraft.
     */
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        return entities.stream()
            .filter(entity -> entity != except && box.contains(entity.getX(), entity.getY(), entity.getZ()))
            .filter(predicate)
            .toList();
    }

    /**
     * Adds the entity and tells the console that it entered the level.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        // Unlike Minecraft, each added entity is reported on the console, and the result is always
        // true, where the game's addFreshEntity can refuse an entity and return false.
        server.sendSystemMessage(Component.literal(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())
            + " entered the level at " + entity.blockPosition()));
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /**
     * A spawn attempt: the new mob goes through FinalizeSpawnEvent and enters the level unless a
     * listener cancelled the spawn.
     */
    public void spawn(ResourceLocation typeId, BlockPos pos, MobSpawnType spawnType) {
        Mob mob = (Mob) BuiltInRegistries.ENTITY_TYPE.get(typeId).create(this);
        mob.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        // The event is posted but mob.finalizeSpawn is not called afterwards, unlike the game,
        // which runs it for a spawn that was not cancelled.
        FinalizeSpawnEvent event = new FinalizeSpawnEvent(mob, this, new DifficultyInstance(), spawnType);
        if (!NeoForge.EVENT_BUS.post(event).isSpawnCancelled()) {
            addFreshEntity(mob);
        }
    }
}

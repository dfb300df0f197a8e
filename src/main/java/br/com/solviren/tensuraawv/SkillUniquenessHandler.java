/*
 * Enforces one owner per protected skill through the claim ledger. A player is audited on login
 * and again every configured number of ticks. Each of the player's protected skills is claimed; a
 * skill that another player already owns is removed from this player. Claims the player held for
 * skills they no longer have are then released.
 */
package br.com.solviren.tensuraawv;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = TensuraAwvAddon.MOD_ID)
public final class SkillUniquenessHandler {

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        SkillEventBridge.install();
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            auditPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // With an interval of 100, a player is audited at tick counts 0, 100, 200 and so on.
        if (event.getEntity() instanceof ServerPlayer player
                && player.tickCount % AwvConfig.SKILL_AUDIT_INTERVAL_TICKS.get() == 0) {
            auditPlayer(player);
        }
    }

    /**
     * Returns zero counts without touching the ledger when there is no server or the skill list
     * can not be read, so a failed read never releases claims.
     */
    static AuditResult auditPlayer(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return new AuditResult(0, 0);
        }
        List<SkillReflection.ObservedSkill> skills = SkillReflection.getProtectedSkills(player);
        if (skills == null) {
            return new AuditResult(0, 0);
        }

        UniqueSkillClaimData data = UniqueSkillClaimData.get(server);
        Set<String> ownedProtectedSkillIds = new HashSet<>();
        int removed = 0;

        for (SkillReflection.ObservedSkill skill : skills) {
            UniqueSkillClaimData.ClaimResult result = data.claim(
                    skill.idString(), player.getUUID(), player.getGameProfile().getName(), skill.kind());
            // An accepted claim, new or already this player's, marks the id as still owned.
            if (result.accepted()) {
                ownedProtectedSkillIds.add(skill.idString());
                continue;
            }

            // The count and the message happen only when the removal is confirmed. The message
            // names the owner of the existing claim.
            if (SkillReflection.forgetSkill(player, skill)) {
                removed++;
                player.sendSystemMessage(Component.translatable(
                        "message.tensura_awv_addon.duplicate_removed_owner",
                        skill.idString(), result.claim().ownerName()));
            }
        }

        // This runs after the loop, so the ids claimed above are kept. Any other enabled-kind
        // claim of this player is dropped.
        int released = data.releaseMissingClaims(player.getUUID(), ownedProtectedSkillIds);
        return new AuditResult(removed, released);
    }

    static AuditResult auditOnlinePlayers(MinecraftServer server) {
        int removed = 0;
        int released = 0;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            AuditResult result = auditPlayer(player);
            removed += result.duplicatesRemoved();
            released += result.claimsReleased();
        }
        return new AuditResult(removed, released);
    }

    record AuditResult(int duplicatesRemoved, int claimsReleased) {
    }

    private SkillUniquenessHandler() {
    }
}

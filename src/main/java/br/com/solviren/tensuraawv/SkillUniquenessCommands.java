/*
 * Registers an operator command tree under /tensuraawv uniqueness for working with the skill claim
 * ledger. list prints every claim sorted by id, owner shows one claim, release deletes one, and
 * audit runs the ownership check for all online players. Each executor fetches the server's saved
 * claim data when it runs, and its integer result reports how many entries were shown or changed.
 */
package br.com.solviren.tensuraawv;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Every subcommand needs permission level 2. A skill id holds a colon, which a single word can not,
 * so the skill argument takes the rest of the input, matched exactly
 * against the stored id strings.
 */
@EventBusSubscriber(modid = TensuraAwvAddon.MOD_ID)
public final class SkillUniquenessCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The permission check sits on the root literal, so it covers all four subcommands.
        event.getDispatcher().register(Commands.literal("tensuraawv")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("uniqueness")
                        .then(Commands.literal("list")
                                .executes(context -> list(context.getSource())))
                        .then(Commands.literal("owner")
                                .then(Commands.argument("skill", StringArgumentType.greedyString())
                                        .executes(context -> owner(
                                                context.getSource(),
                                                StringArgumentType.getString(context, "skill")))))
                        .then(Commands.literal("release")
                                .then(Commands.argument("skill", StringArgumentType.greedyString())
                                        .executes(context -> release(
                                                context.getSource(),
                                                StringArgumentType.getString(context, "skill")))))
                        .then(Commands.literal("audit")
                                .executes(context -> audit(context.getSource())))));
    }

    private static int list(CommandSourceStack source) {
        UniqueSkillClaimData data = UniqueSkillClaimData.get(source.getServer());
        // The sorted copy is taken once, so the header count and the printed lines always agree.
        Collection<UniqueSkillClaimData.Claim> claims = data.sortedClaims();
        source.sendSuccess(() -> Component.translatable(
                "command.tensura_awv_addon.claim_list_header", claims.size()), false);
        for (UniqueSkillClaimData.Claim claim : claims) {
            // Each line reads like "- mod:skill [KIND] -> Name".
            source.sendSuccess(() -> Component.literal("- " + claim.skillId()
                    + " [" + claim.kind().name() + "] -> " + claim.ownerName()), false);
        }
        // The result is the claim count: three claims return 3, and an empty ledger returns 0.
        return claims.size();
    }

    private static int owner(CommandSourceStack source, String skill) {
        // The lookup matches the stored id string exactly, so "skill" will not find a claim stored
        // as "mod:skill".
        UniqueSkillClaimData.Claim claim = UniqueSkillClaimData.get(source.getServer()).getClaim(skill);
        if (claim == null) {
            source.sendFailure(Component.translatable("command.tensura_awv_addon.no_claim", skill));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable("command.tensura_awv_addon.claim_owner",
                skill, claim.ownerName(), claim.owner().toString()), false);
        return 1;
    }

    private static int release(CommandSourceStack source, String skill) {
        // Only the ledger entry is removed. If the owner still holds the skill, their next audit
        // claims it again.
        boolean released = UniqueSkillClaimData.get(source.getServer()).release(skill);
        if (!released) {
            source.sendFailure(Component.translatable("command.tensura_awv_addon.no_claim", skill));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable(
                "command.tensura_awv_addon.claim_released", skill), true);
        return 1;
    }

    private static int audit(CommandSourceStack source) {
        SkillUniquenessHandler.AuditResult result =
                SkillUniquenessHandler.auditOnlinePlayers(source.getServer());
        source.sendSuccess(() -> Component.translatable(
                "command.tensura_awv_addon.audit_complete",
                result.duplicatesRemoved(), result.claimsReleased()), true);
        // The result is the sum of both counts: 2 removed and 1 released return 3.
        return result.duplicatesRemoved() + result.claimsReleased();
    }

    private SkillUniquenessCommands() {
    }
}

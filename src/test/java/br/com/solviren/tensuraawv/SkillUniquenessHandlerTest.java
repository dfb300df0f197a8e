/*
 * Tests the handler that keeps each Unique or Ultimate skill to a single player. Learning goes
 * through the stub SkillStorage, which fires UNLOCK_SKILL so that a listener can refuse the skill,
 * and forgetting fires REMOVE_SKILL. Every test starts a new world with Alice and Bob joined. The
 * tests read the outcome from UniqueSkillClaimData and from the last console line, where a message
 * sent to a player appears with that player's name in brackets.
 */
package br.com.solviren.tensuraawv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import java.io.IOException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SkillUniquenessHandlerTest {
    private static final ResourceLocation SAGE = ResourceLocation.parse("tensura:sage");

    private MinecraftServer server;
    private ServerPlayer alice;
    private ServerPlayer bob;

    @BeforeEach
    void start() throws IOException {
        server = Game.start();
        alice = server.join("Alice");
        bob = server.join("Bob");
    }

    /**
     * Returns false when an UNLOCK_SKILL listener interrupted the learning. The ManasSkill it
     * builds carries the type that decides whether the skill is protected.
     */
    private static boolean learn(ServerPlayer player, ResourceLocation id, ManasSkill.SkillType type) {
        return SkillAPI.getSkillsFrom(player).learnSkill(new ManasSkillInstance(new ManasSkill(id, type)));
    }

    /**
     * Alice claims the sage; Bob learns it while Unique skills are not global, and holds a claim of
     * a skill he does not have.
     */
    private void giveBobADuplicateAndAGoneClaim() {
        learn(alice, SAGE, ManasSkill.SkillType.UNIQUE);
        // Bob does not have tensura:lost, so an audit should release this claim.
        UniqueSkillClaimData.get(server).claim("tensura:lost", bob.getUUID(), "Bob", ProtectedSkillKind.UNIQUE);
        // With global turned off, Bob's learning of the claimed sage goes through and leaves a
        // duplicate for the audit to find. The value is restored right after, because AwvConfig is
        // static.
        AwvConfig.UNIQUE_SKILLS_ARE_GLOBAL.set(false);
        learn(bob, SAGE, ManasSkill.SkillType.UNIQUE);
        AwvConfig.UNIQUE_SKILLS_ARE_GLOBAL.set(true);
    }

    @Test
    void aSecondUnlockOfAClaimedUniqueSkillIsRefusedAndTheOwnerNamed() {
        assertTrue(learn(alice, SAGE, ManasSkill.SkillType.UNIQUE));
        // Refused, because Alice already holds the claim on the sage.
        assertFalse(learn(bob, SAGE, ManasSkill.SkillType.UNIQUE));
        assertTrue(SkillAPI.getSkillsFrom(bob).getSkill(SAGE).isEmpty());
        assertEquals("[Bob] You cannot learn tensura:sage: it already belongs to Alice", Game.lastLine());
    }

    @Test
    void nonGlobalUltimateSkillsAndUnprotectedTypesPass() {
        ResourceLocation predator = ResourceLocation.parse("tensura:predator");
        ResourceLocation sword = ResourceLocation.parse("tensura:sword_mastery");
        // finally puts the value back so that later tests, which share the static config, see
        // Ultimate skills as global again.
        AwvConfig.ULTIMATE_SKILLS_ARE_GLOBAL.set(false);
        try {
            assertTrue(learn(alice, predator, ManasSkill.SkillType.ULTIMATE));
            assertTrue(learn(bob, predator, ManasSkill.SkillType.ULTIMATE));
        } finally {
            AwvConfig.ULTIMATE_SKILLS_ARE_GLOBAL.set(true);
        }
        // The COMMON type is not protected, so both players can learn the same skill.
        assertTrue(learn(alice, sword, ManasSkill.SkillType.COMMON));
        assertTrue(learn(bob, sword, ManasSkill.SkillType.COMMON));
    }

    @Test
    void theLoginAuditRemovesADuplicateHeldByAnotherPlayerAndReleasesAClaimOfAGoneSkill() {
        giveBobADuplicateAndAGoneClaim();
        // Posting the login event on the NeoForge bus runs the audit for Bob.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(bob));
        assertTrue(SkillAPI.getSkillsFrom(bob).getSkill(SAGE).isEmpty());
        assertEquals("[Bob] tensura:sage was removed: it already belongs to Alice", Game.lastLine());
        // Only the other holder loses the duplicate; Alice keeps hers because she owns the claim.
        assertTrue(SkillAPI.getSkillsFrom(alice).getSkill(SAGE).isPresent());
        assertNull(UniqueSkillClaimData.get(server).getClaim("tensura:lost"));
    }

    @Test
    void aRemovalThroughForgetSkillReleasesTheClaimOnTheNextTick() {
        learn(alice, SAGE, ManasSkill.SkillType.UNIQUE);
        // The stub ignores the null message.
        SkillAPI.getSkillsFrom(alice).forgetSkill(SAGE, null);
        // The claim is still there right after forgetSkill; it is only released once the server
        // ticks.
        assertNotNull(UniqueSkillClaimData.get(server).getClaim(SAGE.toString()));
        server.tick();
        assertNull(UniqueSkillClaimData.get(server).getClaim(SAGE.toString()));
    }

    @Test
    void theAuditCommandReportsWhatItRemovedAndReleased() {
        giveBobADuplicateAndAGoneClaim();
        // Returns 2 here, matching the one duplicate removed and the one claim released that the
        // message reports.
        assertEquals(2, server.runCommand("tensuraawv uniqueness audit", 2));
        assertEquals("Audit complete: 1 duplicate skills removed, 1 claims released", Game.lastLine());
    }
}

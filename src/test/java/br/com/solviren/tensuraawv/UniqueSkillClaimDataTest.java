/*
 * Tests UniqueSkillClaimData directly: the store in each world that records which player owns each
 * protected skill id. It covers who wins a claim, the dirty flag that marks the store for saving,
 * the release of claims whose skill the owner no longer has, and the saved JSON file read back
 * after a restart. ALICE and BOB are random UUIDs, so only which one owns a claim matters.
 */
package br.com.solviren.tensuraawv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class UniqueSkillClaimDataTest {
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();

    @Test
    void theFirstClaimWinsAndTheSameOwnerRefreshesIt() throws IOException {
        UniqueSkillClaimData data = UniqueSkillClaimData.get(Game.start());
        assertTrue(data.claim("tensura:sage", ALICE, "Alice", ProtectedSkillKind.UNIQUE).accepted());
        // A denied result carries the existing claim, so the caller can name the owner.
        UniqueSkillClaimData.ClaimResult denied = data.claim("tensura:sage", BOB, "Bob", ProtectedSkillKind.UNIQUE);
        assertFalse(denied.accepted());
        assertEquals("Alice", denied.claim().ownerName());

        // Clears the flag. Claiming again with the same owner and name leaves it clear, while a
        // new name for the same owner sets it.
        data.setDirty(false);
        data.claim("tensura:sage", ALICE, "Alice", ProtectedSkillKind.UNIQUE);
        assertFalse(data.isDirty());
        assertTrue(data.claim("tensura:sage", ALICE, "Alicia", ProtectedSkillKind.UNIQUE).accepted());
        assertEquals("Alicia", data.getClaim("tensura:sage").ownerName());
        assertTrue(data.isDirty());
    }

    @Test
    void releaseMissingClaimsKeepsClaimsOfDisabledKinds() throws IOException {
        UniqueSkillClaimData data = UniqueSkillClaimData.get(Game.start());
        data.claim("tensura:sage", ALICE, "Alice", ProtectedSkillKind.UNIQUE);
        data.claim("tensura:predator", ALICE, "Alice", ProtectedSkillKind.ULTIMATE);
        data.claim("tensura:gluttony", BOB, "Bob", ProtectedSkillKind.UNIQUE);
        AwvConfig.ULTIMATE_SKILLS_ARE_GLOBAL.set(false);
        try {
            // Alice's set of held skills is empty, yet only the sage is released. The predator is
            // ULTIMATE, which is not global at this point, and gluttony belongs to Bob. The return
            // value is the number of claims released.
            assertEquals(1, data.releaseMissingClaims(ALICE, Set.of()));
        } finally {
            AwvConfig.ULTIMATE_SKILLS_ARE_GLOBAL.set(true);
        }
        assertNull(data.getClaim("tensura:sage"));
        assertNotNull(data.getClaim("tensura:predator"));
        assertNotNull(data.getClaim("tensura:gluttony"));
    }

    @Test
    void claimsSurviveARestartAndInvalidEntriesAreDropped() throws IOException {
        MinecraftServer server = Game.start();
        UniqueSkillClaimData.get(server).claim("tensura:sage", ALICE, "Alice", ProtectedSkillKind.UNIQUE);
        // The blank id " " is stored here but is expected to be dropped on load.
        UniqueSkillClaimData.get(server).claim(" ", ALICE, "Alice", ProtectedSkillKind.UNIQUE);
        server.stop();
        Path file = Path.of("world/data/tensura_awv_skill_claims.json");
        // Inserts two entries before the closing "]}": a:b with an unknown Kind of SECRET, and a:c
        // with no Owner. Both are dropped on load.
        Files.writeString(file, Files.readString(file).replace("]}",
            ",{\"Skill\":\"a:b\",\"Owner\":\"" + BOB + "\",\"OwnerName\":\"Bob\",\"Kind\":\"SECRET\"}"
                + ",{\"Skill\":\"a:c\",\"OwnerName\":\"Bob\",\"Kind\":\"UNIQUE\"}]}"));

        // Builds the server directly on the same world folder, because Game.start would delete it.
        MinecraftServer restarted = new MinecraftServer(Game.CONSOLE::add);
        assertEquals(List.of("tensura:sage"), UniqueSkillClaimData.get(restarted).sortedClaims().stream()
            .map(UniqueSkillClaimData.Claim::skillId).toList());
    }
}

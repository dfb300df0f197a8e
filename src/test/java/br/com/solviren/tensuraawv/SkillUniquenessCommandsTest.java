/*
 * Sends the tensuraawv uniqueness commands through server.runCommand and checks what each returns
 * and the last line it writes to the console. start gives every test a new world that holds one
 * claim: tensura:sage, owned by Alice.
 */
package br.com.solviren.tensuraawv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SkillUniquenessCommandsTest {
    private static final UUID ALICE = UUID.randomUUID();

    private MinecraftServer server;

    @BeforeEach
    void start() throws IOException {
        server = Game.start();
        UniqueSkillClaimData.get(server).claim("tensura:sage", ALICE, "Alice", ProtectedSkillKind.UNIQUE);
    }

    @Test
    void listOwnerAndReleaseWorkOnTheClaimsAndReportAnUnknownSkill() {
        // The second argument is the permission level of the source. The command returns 1 when it
        // acts on an existing claim.
        assertEquals(1, server.runCommand("tensuraawv uniqueness list", 2));
        assertEquals("- tensura:sage [UNIQUE] -> Alice", Game.lastLine());
        assertEquals(1, server.runCommand("tensuraawv uniqueness owner tensura:sage", 2));
        assertEquals("tensura:sage is owned by Alice (" + ALICE + ")", Game.lastLine());
        // A skill with no claim gives 0 and a message for owner, and also gives 0 for release.
        assertEquals(0, server.runCommand("tensuraawv uniqueness owner tensura:nothing", 2));
        assertEquals("No claim exists for tensura:nothing", Game.lastLine());
        assertEquals(0, server.runCommand("tensuraawv uniqueness release tensura:nothing", 2));
        assertEquals(1, server.runCommand("tensuraawv uniqueness release tensura:sage", 2));
        assertNull(UniqueSkillClaimData.get(server).getClaim("tensura:sage"));
    }

    @Test
    void aSourceBelowPermissionTwoIsRefused() {
        // A source at level 1 is below the required level 2, so the command returns 0 and the
        // claim stays in place.
        assertEquals(0, server.runCommand("tensuraawv uniqueness release tensura:sage", 1));
        assertNotNull(UniqueSkillClaimData.get(server).getClaim("tensura:sage"));
    }
}

/*
 * Tests what loading the mod writes under config: the quest pack that QuestPackInstaller installs
 * with its marker file .tensura_awv_managed, and the common TOML file. It also checks that server
 * start overrides the two NightmareBossConfig rarities. Game deletes config only once, before the
 * mod loads, while world is new on every start, so these files carry over between tests. Each test
 * therefore leaves them as the others expect.
 */
package br.com.solviren.tensuraawv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.hvnbael.trnightmare.config.mechanic.nightmare.NightmareBossConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;

import org.junit.jupiter.api.Test;

class TensuraAwvAddonTest {
    private static final Path QUESTS = Path.of("config/ftbquests/quests");
    private static final Path CONFIG = Path.of("config/tensura_awv_addon-common.toml");

    @Test
    void loadingTheModInstallsThePackAndWritesTheConfig() throws IOException {
        Game.start();
        // The marker file holds the version of the installed pack.
        assertEquals("0.8.0", Files.readString(QUESTS.resolve(".tensura_awv_managed")).trim());
        assertTrue(Files.exists(QUESTS.resolve("data.snbt")));
        assertTrue(Files.exists(QUESTS.resolve("chapters/primordials.snbt")));
        assertTrue(Files.readString(CONFIG).contains("[skill_uniqueness]"));
    }

    @Test
    void installSkipsTheSameVersionReinstallsWithoutDataAndLeavesAnUnmanagedPackAlone() throws IOException {
        Game.start();
        Path chapter = QUESTS.resolve("chapters/primordials.snbt");
        // The marker version is the same and data.snbt is present, so install skips the pack and
        // the edit survives.
        Files.writeString(chapter, "edited");
        QuestPackInstaller.install();
        assertEquals("edited", Files.readString(chapter));

        // Without data.snbt, install puts the pack back and overwrites the edited chapter.
        Files.delete(QUESTS.resolve("data.snbt"));
        QuestPackInstaller.install();
        assertTrue(Files.exists(QUESTS.resolve("data.snbt")));
        assertFalse(Files.readString(chapter).equals("edited"));

        // A pack with no marker counts as someone else's: install leaves the chapter alone and
        // writes no marker.
        Files.delete(QUESTS.resolve(".tensura_awv_managed"));
        Files.writeString(chapter, "theirs");
        QuestPackInstaller.install();
        assertEquals("theirs", Files.readString(chapter));
        assertFalse(Files.exists(QUESTS.resolve(".tensura_awv_managed")));

        // Ends with a fresh managed pack, because the folder carries over into the other tests.
        Game.delete(QUESTS);
        QuestPackInstaller.install();
    }

    @Test
    void settingsAreReadFromTheTomlFileAndBadValuesFallBack() throws IOException {
        Game.start();
        // 7 is accepted. The radius of 5 is not kept and reads as 500. "often" is not a number, so
        // the audit interval reads as 20. The missing Tempest rarity reads as 500.
        Files.writeString(CONFIG, "[primordial_spawns]\nhellPrimordialRarity = 7\nsameBossRadius = 5\n"
            + "[skill_uniqueness]\nuniqueSkillsAreGlobal = false\nauditIntervalTicks = \"often\"\n");
        // Building the addon reads the TOML file into AwvConfig again.
        new TensuraAwvAddon(BusBuilder.builder().build(), new ModContainer());
        try {
            assertEquals(7, AwvConfig.HELL_PRIMORDIAL_RARITY.get());
            assertFalse(AwvConfig.UNIQUE_SKILLS_ARE_GLOBAL.get());
            assertEquals(500, AwvConfig.SAME_BOSS_RADIUS.get());
            assertEquals(20, AwvConfig.SKILL_AUDIT_INTERVAL_TICKS.get());
            assertEquals(500, AwvConfig.TEMPEST_PRIMORDIAL_RARITY.get());
        } finally {
            Files.delete(CONFIG);
            // Deletes the file and reads the config again, so that later tests do not inherit the
            // values written above.
            new TensuraAwvAddon(BusBuilder.builder().build(), new ModContainer());
        }
    }

    @Test
    void serverStartOverridesTheNightmareRaritiesUnlessDisabled() throws IOException {
        NightmareBossConfig.primordialDaemonAspectRarity.set(1000);
        NightmareBossConfig.crimsonRarity.set(1000);
        // With the override off, the server start leaves both Nightmare values at 1000.
        AwvConfig.OVERRIDE_NIGHTMARE_PRIMORDIALS.set(false);
        Game.start();
        assertEquals(1000, NightmareBossConfig.primordialDaemonAspectRarity.get());
        assertEquals(1000, NightmareBossConfig.crimsonRarity.get());

        AwvConfig.OVERRIDE_NIGHTMARE_PRIMORDIALS.set(true);
        AwvConfig.GUY_CRIMSON_RARITY.set(1234);
        Game.start();
        // The daemon aspect rarity goes to Integer.MAX_VALUE, the top of its range, and the
        // crimson rarity takes GUY_CRIMSON_RARITY.
        assertEquals(Integer.MAX_VALUE, NightmareBossConfig.primordialDaemonAspectRarity.get());
        assertEquals(1234, NightmareBossConfig.crimsonRarity.get());
    }
}

/*
 * Copies a quest pack bundled in the mod jar into the config folder's ftbquests/quests directory.
 * install uses a marker file to decide whether to act. It leaves a pack it did not write alone,
 * and skips when the marker already holds PACK_VERSION and data.snbt exists. Otherwise it copies
 * every file listed in the bundled manifest over the existing files, then writes the marker. Any
 * IOException is logged, and install returns without rethrowing.
 */
package br.com.solviren.tensuraawv;

import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

final class QuestPackInstaller {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String PACK_VERSION = "0.8.0";
    private static final String RESOURCE_ROOT = "/ftbquests/";
    private static final String MARKER_NAME = ".tensura_awv_managed";

    private QuestPackInstaller() {
    }

    static void install() {
        Path questRoot = FMLPaths.CONFIGDIR.get().resolve("ftbquests").resolve("quests");
        Path marker = questRoot.resolve(MARKER_NAME);
        Path dataFile = questRoot.resolve("data.snbt");

        try {
            // A data.snbt without the marker means the pack was made elsewhere, so nothing is
            // touched.
            if (Files.exists(dataFile) && !Files.exists(marker)) {
                LOGGER.warn(
                    "An existing unmanaged FTB Quests pack was found at {}. "
                        + "The Tensura AWV quest pack will not overwrite it.",
                    questRoot
                );
                return;
            }

            // A missing marker reads as an empty string, which never equals PACK_VERSION, so a
            // fresh directory always installs. A marker holding 0.7.0, for example, triggers a
            // full recopy.
            String installedVersion = Files.exists(marker)
                ? Files.readString(marker, StandardCharsets.UTF_8).trim()
                : "";

            if (PACK_VERSION.equals(installedVersion) && Files.exists(dataFile)) {
                return;
            }

            Files.createDirectories(questRoot);

            List<String> files = readManifest();
            for (String relative : files) {
                if (relative.isBlank()) {
                    continue;
                }

                // normalize folds ../ segments, and the startsWith test then rejects any manifest
                // entry that would land outside questRoot, such as ../../x.
                Path destination = questRoot.resolve(relative).normalize();
                if (!destination.startsWith(questRoot)) {
                    throw new IOException("Invalid quest manifest path: " + relative);
                }

                Files.createDirectories(destination.getParent());
                try (InputStream input = resource("quests/" + relative)) {
                    // REPLACE_EXISTING overwrites files from an older install. Files that an older
                    // version wrote but the manifest no longer lists stay on disk.
                    Files.copy(input, destination, StandardCopyOption.REPLACE_EXISTING);
                }
            }

            // The marker is written only after every copy succeeds, so an interrupted install
            // keeps the old marker and is retried on the next call.
            Files.writeString(
                marker,
                PACK_VERSION + System.lineSeparator(),
                StandardCharsets.UTF_8
            );
            LOGGER.info(
                "Installed Tensura AWV FTB Quests pack {} with {} files at {}",
                PACK_VERSION,
                files.size(),
                questRoot
            );
        } catch (IOException exception) {
            LOGGER.error("Could not install the Tensura AWV FTB Quests pack", exception);
        }
    }

    private static List<String> readManifest() throws IOException {
        try (
            InputStream input = resource("manifest.txt");
            BufferedReader reader =
                new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))
        ) {
            // toList reads every line before the try block closes the stream.
            return reader.lines().toList();
        }
    }

    /**
     * getResourceAsStream returns null for a missing entry, so that case becomes an IOException
     * for install's catch to log.
     */
    private static InputStream resource(String relative) throws IOException {
        InputStream input = QuestPackInstaller.class.getResourceAsStream(RESOURCE_ROOT + relative);
        if (input == null) {
            throw new IOException("Missing bundled resource: " + RESOURCE_ROOT + relative);
        }
        return input;
    }
}

package br.com.solviren.tensuraawv;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

/**
 * The stand-in server as its main class runs it, in target/game: the mod is loaded once from
 * target/classes, and each start gets a new world whose console lines land in CONSOLE.
 */
final class Game {
    static final List<String> CONSOLE = new ArrayList<>();

    static {
        try {
            delete(Path.of("config"));
            Main.loadMod(Path.of("../classes"));
        } catch (Exception exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    static MinecraftServer start() throws IOException {
        delete(Path.of("world"));
        CONSOLE.clear();
        MinecraftServer server = new MinecraftServer(CONSOLE::add);
        server.start();
        return server;
    }

    static String lastLine() {
        return CONSOLE.get(CONSOLE.size() - 1);
    }

    static void delete(Path directory) throws IOException {
        if (Files.exists(directory)) {
            try (Stream<Path> files = Files.walk(directory)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
    }

    private Game() {
    }
}

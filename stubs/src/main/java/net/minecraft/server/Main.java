// Stand-in for the dedicated server and NeoForge's loader: loads each mod jar in mods/, starts the
// flat world and reads console lines from standard input until "stop" or the end of input.
package net.minecraft.server;

import com.google.gson.JsonParser;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
    public static void main(String[] args) throws Exception {
        Path mods = Files.createDirectories(Path.of("mods"));
        try (DirectoryStream<Path> jars = Files.newDirectoryStream(mods, "*.jar")) {
            for (Path jar : jars) {
                loadMod(jar);
            }
        }
        MinecraftServer server = new MinecraftServer(System.out::println);
        server.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.strip().equals("stop"); line = input.readLine()) {
            try {
                run(server, line.strip());
            } catch (RuntimeException exception) {
                System.out.println("Error: " + exception);
            }
        }
        server.stop();
    }

    /**
     * Loads a mod jar (or class directory) holding META-INF/neoforge.mods.toml: its lang file, its
     * {@code @Mod} class constructed with a mod bus and a container, and each
     * {@code @EventBusSubscriber} class registered on the game bus.
     */
    public static void loadMod(Path source) throws Exception {
        Path root = Files.isDirectory(source) ? source : FileSystems.newFileSystem(source).getPath("/");
        // Only the presence of neoforge.mods.toml is checked, and its contents, such as mod ids
        // and dependencies, are not read, unlike NeoForge's loader.
        if (!Files.exists(root.resolve("META-INF/neoforge.mods.toml"))) {
            return;
        }
        ClassLoader loader = new URLClassLoader(new URL[] {source.toUri().toURL()}, Main.class.getClassLoader());
        List<String> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(file -> root.relativize(file).toString())
                .filter(name -> name.endsWith(".class"))
                .map(name -> name.substring(0, name.length() - ".class".length()).replace('/', '.'))
                .toList();
        }
        for (String name : classes) {
            Class<?> type = Class.forName(name, false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                // A mod without this en_us.json fails to load here with an exception, where the
                // game simply has no translations for it.
                Path lang = root.resolve("assets/" + mod.value() + "/lang/en_us.json");
                try (Reader reader = Files.newBufferedReader(lang)) {
                    JsonParser.parseReader(reader).getAsJsonObject().asMap()
                        .forEach((key, text) -> Component.LANGUAGE.put(key, text.getAsString()));
                }
                // Only a constructor taking exactly an IEventBus and a ModContainer is accepted,
                // and the mod is given a fresh bus that nothing else in this server posts to.
                type.getConstructor(IEventBus.class, ModContainer.class)
                    .newInstance(BusBuilder.builder().build(), new ModContainer());
            }
            // Every annotated class goes on the game bus here, whatever bus or side the annotation
            // names, unlike NeoForge.
            if (type.isAnnotationPresent(EventBusSubscriber.class)) {
                NeoForge.EVENT_BUS.register(type);
            }
        }
    }

    /**
     * A command as typed at the console (permission 4), or one of the lines that stand for what
     * happens in the game: join, learn, forget, tick and spawn.
     */
    static void run(MinecraftServer server, String line) throws Exception {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "" -> {
            }
            case "join" -> server.join(words[1]);
            case "learn" -> {
                ManasSkill skill = new ManasSkill(ResourceLocation.parse(words[2]),
                    ManasSkill.SkillType.valueOf(words[3].toUpperCase(Locale.ROOT)));
                boolean learned = SkillAPI.getSkillsFrom(player(server, words[1]))
                    .learnSkill(new ManasSkillInstance(skill));
                System.out.println(words[1] + (learned ? " learned " : " did not learn ") + words[2]);
            }
            case "forget" -> SkillAPI.getSkillsFrom(player(server, words[1]))
                .forgetSkill(ResourceLocation.parse(words[2]), null);
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    server.tick();
                }
            }
            case "spawn" -> server.overworld().spawn(ResourceLocation.parse(words[1]), new BlockPos(
                Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])),
                MobSpawnType.NATURAL);
            default -> server.runCommand(line, 4);
        }
    }

    private static ServerPlayer player(MinecraftServer server, String name) {
        return server.getPlayerList().getPlayers().stream()
            .filter(player -> player.getGameProfile().getName().equals(name))
            .findFirst()
            .orElseThrow(() -> new IllegalArgumentException("No player named " + name + " is online"));
    }

    private Main() {
    }
}

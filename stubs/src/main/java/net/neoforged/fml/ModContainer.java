// Stand-in for FML's ModContainer: registering a config loads it from the config directory.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModContainer {
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        try {
            spec.load(FMLPaths.CONFIGDIR.get().resolve(fileName));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}

/*
 * Mod entry point whose constructor runs the quest pack installer and then registers the common
 * config spec under a fixed file name.
 */
package br.com.solviren.tensuraawv;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(TensuraAwvAddon.MOD_ID)
public final class TensuraAwvAddon {
    public static final String MOD_ID = "tensura_awv_addon";

    public TensuraAwvAddon(IEventBus modBus, ModContainer container) {
        QuestPackInstaller.install();
        container.registerConfig(ModConfig.Type.COMMON, AwvConfig.SPEC, "tensura_awv_addon-common.toml");
    }
}

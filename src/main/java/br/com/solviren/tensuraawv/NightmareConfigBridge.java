/*
 * Runs once the server has started, and only when the override option is on. It reaches into the
 * Nightmare boss config class by reflection and rewrites two of its values:
 * primordialDaemonAspectRarity is set to the largest int, and crimsonRarity is set to this addon's
 * Guy Crimson value. Because the class is looked up by name, a missing class raises
 * ClassNotFoundException, which the catch turns into a logged error.
 */
package br.com.solviren.tensuraawv;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EventBusSubscriber(modid = TensuraAwvAddon.MOD_ID)
public final class NightmareConfigBridge {
    private static final Logger LOGGER = LoggerFactory.getLogger(TensuraAwvAddon.MOD_ID);
    private static final String NIGHTMARE_CONFIG =
        "com.github.hvnbael.trnightmare.config.mechanic.nightmare.NightmareBossConfig";

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        if (!AwvConfig.OVERRIDE_NIGHTMARE_PRIMORDIALS.get()) {
            return;
        }

        try {
            Class<?> configClass = Class.forName(NIGHTMARE_CONFIG);

            // Integer.MAX_VALUE is the largest value this field can be given.
            setConfigValue(
                configClass.getField("primordialDaemonAspectRarity"),
                Integer.MAX_VALUE
            );

            setConfigValue(
                configClass.getField("crimsonRarity"),
                AwvConfig.GUY_CRIMSON_RARITY.get()
            );

            // The Hell and Tempest rarities are only reported here, not written into the other
            // config; the spawn handler reads them directly.
            LOGGER.info(
                "Separated TR Nightmare Primordial spawns: Hell 1/{}, Tempest 1/{}, Guy 1/{}.",
                AwvConfig.HELL_PRIMORDIAL_RARITY.get(),
                AwvConfig.TEMPEST_PRIMORDIAL_RARITY.get(),
                AwvConfig.GUY_CRIMSON_RARITY.get()
            );
        } catch (ReflectiveOperationException exception) {
            LOGGER.error("Could not apply the TR Nightmare Primordial spawn override.", exception);
        }
    }

    /**
     * Reads the static field with get(null), finds the public set(Object) method on the value's
     * runtime class and calls it. The int is autoboxed to Integer when passed to invoke.
     */
    private static void setConfigValue(Field field, int value) throws ReflectiveOperationException {
        Object configValue = field.get(null);
        Method set = configValue.getClass().getMethod("set", Object.class);
        set.invoke(configValue, value);
    }

    private NightmareConfigBridge() {
    }
}

// Stand-in for TR Nightmare's boss config: the two spawn rarities that the mod overrides at start.
package com.github.hvnbael.trnightmare.config.mechanic.nightmare;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class NightmareBossConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue primordialDaemonAspectRarity =
        BUILDER.defineInRange("primordialDaemonAspectRarity", 1000, 1, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue crimsonRarity =
        BUILDER.defineInRange("crimsonRarity", 1000, 1, Integer.MAX_VALUE);

    private NightmareBossConfig() {
    }
}

/*
 * Names the two skill tiers that get one-owner protection and reads each tier's switch from the
 * config at call time. fromName maps a name case-insensitively, returning null for null or unknown
 * names.
 */
package br.com.solviren.tensuraawv;

import java.util.Locale;

enum ProtectedSkillKind {
    UNIQUE,
    ULTIMATE;

    boolean isEnabled() {
        return switch (this) {
            case UNIQUE -> AwvConfig.UNIQUE_SKILLS_ARE_GLOBAL.get();
            case ULTIMATE -> AwvConfig.ULTIMATE_SKILLS_ARE_GLOBAL.get();
        };
    }

    static ProtectedSkillKind fromName(String name) {
        if (name == null) {
            return null;
        }

        return switch (name.toUpperCase(Locale.ROOT)) {
            case "UNIQUE" -> UNIQUE;
            case "ULTIMATE" -> ULTIMATE;
            default -> null;
        };
    }
}

// Stand-in for Minecraft's Component: a literal text, or a translation key with its arguments whose
// text comes from the loaded en_us.json with %s filled in (the key itself when absent).
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Component {
    /**
     * Texts by translation key, filled by the server from each mod's en_us.json.
     */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        return args == null ? text : String.format(LANGUAGE.getOrDefault(text, text), args);
    }
}

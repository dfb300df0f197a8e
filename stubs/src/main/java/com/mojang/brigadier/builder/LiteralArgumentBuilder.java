// Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by one fixed word.
package com.mojang.brigadier.builder;

import java.util.Map;

public final class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    public int parse(String input, Map<String, Object> arguments) {
        // Brigadier matches literals in LiteralCommandNode; its builder has no parse method.
        return input.equals(literal) || input.startsWith(literal + " ") ? literal.length() : -1;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }
}

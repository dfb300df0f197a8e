// Stand-in for Brigadier's RequiredArgumentBuilder: a node that parses a named string argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Map;

public final class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {
    private final String name;
    private final StringArgumentType type;

    public RequiredArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public int parse(String input, Map<String, Object> arguments) {
        // The value is all of the remaining input, whatever the type; in Brigadier the argument
        // type decides how much it reads.
        String value = type.parse(input);
        if (value.isEmpty()) {
            return -1;
        }
        arguments.put(name, value);
        return value.length();
    }

    @Override
    protected RequiredArgumentBuilder<S> getThis() {
        return this;
    }
}

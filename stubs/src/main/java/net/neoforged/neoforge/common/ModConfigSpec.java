// Stand-in for NeoForge's ModConfigSpec: values defined in TOML sections, read from a file with
// night-config. A missing file is written with defaults and comments; a value out of range or of the
// wrong type falls back to its default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void load(Path file) throws IOException {
        boolean exists = Files.exists(file);
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
            if (exists) {
                config.load();
            }
            for (ConfigValue<?> value : values) {
                // An existing file is never rewritten here, while NeoForge adds missing entries
                // and saves corrected values back.
                value.read(exists ? config.get(value.path) : null);
                if (!exists) {
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, " " + value.comment);
                }
            }
            if (!exists) {
                config.save();
            }
        }
    }

    public static final class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, comment, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            // Only changes memory here; NeoForge's set also writes the value into the config.
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        private void read(Object raw) {
            value = valid.test(raw) ? (T) raw : defaultValue;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, Boolean.class::isInstance);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            // An out-of-range integer falls back to the default here; NeoForge clamps it to min or
            // max.
            super(path, defaultValue, comment, raw -> raw instanceof Integer number && number >= min && number <= max);
        }
    }
}

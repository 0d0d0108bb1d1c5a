// Stand-in for NeoForge's ModConfigSpec: only what EvmeLia calls, plain but working.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.neoforged.fml.config.IConfigSpec;
import org.jetbrains.annotations.Nullable;

/** A config layout: values at dotted paths with defaults and ranges. Comments and translation keys only label the file and screen, so they are not kept. */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void acceptConfig(@Nullable Map<String, Object> loadedValues) {
        if (loadedValues != null) {
            // In this stub the values come from a flat map keyed by the dot-joined path, so a
            // value defined inside push("client") with the name "scale" is read from the key
            // "client.scale"; NeoForge passes a loaded config object here instead of a map.
            for (ConfigValue<?> value : values) value.load(loadedValues.get(String.join(".", value.path)));
        }
        loaded = loadedValues != null;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();

        public Builder comment(String... lines) {
            return this;
        }

        public Builder translation(String key) {
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("Attempted to pop with no open section");
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(next(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(next(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(next(name), defaultValue, min, max));
        }

        private List<String> next(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            if (values.stream().anyMatch(v -> v.path.equals(full))) throw new IllegalArgumentException("Duplicate config key " + full);
            return List.copyOf(full);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unclosed config section " + path);
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        /** Turns a raw loaded value into a valid one (numbers clamped to the range), or null if it has the wrong type. */
        private final Function<Object, T> correct;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Function<Object, T> correct) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.correct = correct;
            this.value = defaultValue;
        }

        public T getDefault() {
            return defaultValue;
        }

        public T get() {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        /** A missing or wrongly typed value falls back to the default. */
        void load(@Nullable Object raw) {
            T corrected = raw == null ? null : correct.apply(raw);
            value = corrected == null ? defaultValue : corrected;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() == Math.rint(n.doubleValue())
                    ? (int) Math.max(min, Math.min(max, n.longValue())) : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : null);
        }
    }
}

// Stand-in for NeoForge's config spec: values by dotted path that start at their defaults and are set within their range.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class ModConfigSpec {
    public final Map<String, ConfigValue<?>> values;
    private ModConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    public static class ConfigValue<T extends Comparable<T>> implements Supplier<T> {
        private final T fallback, min, max;
        private final Function<String, T> parser;
        private T value;
        ConfigValue(T fallback, T min, T max, Function<String, T> parser) { this.fallback = value = fallback; this.min = min; this.max = max; this.parser = parser; }
        /**
         * Returns the default before any load; NeoForge's value throws when read before its config
         * is loaded.
         */
        @Override public T get() { return value; }
        public void reset() { value = fallback; }
        public void set(String text) {
            T parsed = parser.apply(text);
            // Out-of-range text throws here, where NeoForge's loader corrects a bad entry back to
            // its default.
            if (min != null && (parsed.compareTo(min) < 0 || parsed.compareTo(max) > 0)) throw new IllegalArgumentException(text + " is outside " + min + " to " + max);
            value = parsed;
        }
    }
    public static class DoubleValue extends ConfigValue<Double> { DoubleValue(double d, double min, double max) { super(d, min, max, Double::valueOf); } }
    public static class IntValue extends ConfigValue<Integer> { IntValue(int d, int min, int max) { super(d, min, max, Integer::valueOf); } }
    public static class BooleanValue extends ConfigValue<Boolean> { BooleanValue(boolean d) { super(d, null, null, Boolean::valueOf); } }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        /**
         * The comment is dropped; NeoForge keeps it for the written config file.
         */
        public Builder comment(String comment) { return this; }
        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        private <V extends ConfigValue<?>> V add(String name, V value) { List<String> full = new ArrayList<>(path); full.add(name); values.put(String.join(".", full), value); return value; }
        public DoubleValue defineInRange(String name, double d, double min, double max) { return add(name, new DoubleValue(d, min, max)); }
        public IntValue defineInRange(String name, int d, int min, int max) { return add(name, new IntValue(d, min, max)); }
        public BooleanValue define(String name, boolean d) { return add(name, new BooleanValue(d)); }
        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }
}

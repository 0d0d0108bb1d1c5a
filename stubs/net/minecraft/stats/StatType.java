// Stand-in for Minecraft's StatType: makes one Stat per registered value and keeps it.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class StatType<T> {
    private final String name;
    private final Registry<T> registry;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    StatType(String name, Registry<T> registry) {
        this.name = name;
        this.registry = registry;
    }

    public String getName() { return name; }

    public Stat<T> get(T value) { return get(value, StatFormatter.DEFAULT); }

    public Stat<T> get(T value, StatFormatter formatter) {
        keyOf(value);
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }

    /** The registry id of a value (a custom stat id is its own key); the value must be registered. */
    ResourceLocation keyOf(T value) {
        ResourceLocation key = value instanceof ResourceLocation id && registry.containsKey(id) ? id : registry.getKey(value);
        if (key == null) throw new IllegalArgumentException("Not registered for " + name + ": " + value);
        return key;
    }
}

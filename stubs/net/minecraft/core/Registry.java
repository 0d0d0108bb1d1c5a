// Stand-in for Minecraft's Registry (with NeoForge's aliases): only what EvmeLia calls, plain but working.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

/** Entries keyed by ResourceLocation, in registration order (which also gives their numeric ids). */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** Registers a value; throws when the id is taken. */
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    /** NeoForge: makes lookups of {@code from} answer the entry at {@code to}. */
    void addAlias(ResourceLocation from, ResourceLocation to);

    @Nullable T get(@Nullable ResourceLocation id);

    @Nullable ResourceLocation getKey(T value);

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    int getId(@Nullable T value);

    @Nullable T byId(int id);

    Set<ResourceLocation> keySet();

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    int size();

    HolderLookup.RegistryLookup<T> asLookup();

    default Optional<T> getOptional(@Nullable ResourceLocation id) {
        return Optional.ofNullable(get(id));
    }

    default boolean containsKey(ResourceLocation id) {
        return get(id) != null;
    }

    /** The registered holder of a value, or a direct holder for an unregistered one. */
    default Holder<T> wrapAsHolder(T value) {
        ResourceLocation id = getKey(value);
        return id == null ? Holder.direct(value) : getHolder(ResourceKey.create(key(), id)).orElseThrow();
    }

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    /** Encodes a value as its id; decoding follows aliases. */
    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(
                id -> getOptional(id).map(com.mojang.serialization.DataResult::success)
                        .orElseGet(() -> com.mojang.serialization.DataResult.error(() -> "Unknown registry key in " + key().location() + ": " + id)),
                value -> {
                    ResourceLocation id = getKey(value);
                    if (id == null) throw new IllegalStateException("Unregistered value in " + key().location() + ": " + value);
                    return id;
                });
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(ResourceKey.create(registry.key(), id), value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.withDefaultNamespace(id), value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registry.register(ResourceKey.create(registry.key(), id), value);
    }
}

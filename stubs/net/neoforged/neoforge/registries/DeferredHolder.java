// Stand-in for NeoForge's DeferredHolder: only what EvmeLia calls, plain but working.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry entry known by key before it exists; it resolves through its registry once registered. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }

    @Override
    public R value() {
        if (holder == null) {
            @SuppressWarnings("unchecked") Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
            if (registry == null) throw new IllegalStateException("Registry not present for " + key);
            holder = registry.getHolder(key).orElseThrow(() -> new NullPointerException("Trying to access unbound value: " + key));
        }
        return holder.value();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    /**
     * In this stub equality holds only against another DeferredHolder with an equal key, whereas
     * NeoForge's DeferredHolder also equals any reference Holder bound to the same key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DeferredHolder<?, ?> h && key.equals(h.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}

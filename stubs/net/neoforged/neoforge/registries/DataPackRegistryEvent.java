// Stand-in for NeoForge's DataPackRegistryEvent: only what EvmeLia calls, plain but working.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import org.jetbrains.annotations.Nullable;

/** Events about registries whose entries come from data packs. */
public abstract class DataPackRegistryEvent extends Event implements IModBusEvent {
    /** Mods declare their data pack registries here: files under data/<ns>/<registry ns>/<registry path>/ decoded by the codec. */
    public static final class NewRegistry extends DataPackRegistryEvent {
        private final List<RegistryData<?>> registries = new ArrayList<>();

        /** A non-null network codec means the entries are synced to clients. */
        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, @Nullable Codec<T> networkCodec) {
            if (registries.stream().anyMatch(r -> r.key().equals(key))) throw new IllegalArgumentException("Registry " + key + " declared twice");
            registries.add(new RegistryData<>(key, codec, networkCodec));
        }

        public List<RegistryData<?>> getRegistries() {
            return List.copyOf(registries);
        }
    }

    public record RegistryData<T>(ResourceKey<Registry<T>> key, Codec<T> codec, @Nullable Codec<T> networkCodec) {
    }
}

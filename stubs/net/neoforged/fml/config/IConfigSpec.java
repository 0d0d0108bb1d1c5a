// Stand-in for NeoForge's IConfigSpec: only what EvmeLia calls, plain but working.
package net.neoforged.fml.config;

import java.util.Map;
import org.jetbrains.annotations.Nullable;

/** A config layout that can take loaded values. */
public interface IConfigSpec {
    /** Loads values keyed by dotted path ("section.key"); missing or bad ones take the default. Null unloads. */
    void acceptConfig(@Nullable Map<String, Object> values);
}

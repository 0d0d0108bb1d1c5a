// Stand-in for NeoForge's ModConfig: only what EvmeLia calls, plain but working.
package net.neoforged.fml.config;

import java.util.Locale;

/** A config registered by a mod: its type, spec and file name. */
public record ModConfig(Type type, IConfigSpec spec, String modId, String fileName) {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}

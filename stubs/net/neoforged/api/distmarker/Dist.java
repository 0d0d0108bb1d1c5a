// Stand-in for NeoForge's Dist: only what EvmeLia calls, plain but working.
package net.neoforged.api.distmarker;

/** Which side of the game a class is meant for. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}

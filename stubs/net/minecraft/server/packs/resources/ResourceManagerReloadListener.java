// Stand-in for Minecraft's ResourceManagerReloadListener: only what EvmeLia calls, plain but working.
package net.minecraft.server.packs.resources;

/** Told each time the resources are (re)loaded. */
public interface ResourceManagerReloadListener {
    void onResourceManagerReload(ResourceManager manager);
}

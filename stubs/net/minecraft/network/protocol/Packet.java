// Stand-in for Minecraft's Packet: only what EvmeLia calls, plain but working.
package net.minecraft.network.protocol;

/** A message handled by a listener of type T. */
public interface Packet<T> {
    void handle(T listener);
}

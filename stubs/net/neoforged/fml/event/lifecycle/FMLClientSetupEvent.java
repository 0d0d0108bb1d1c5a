// Stand-in for NeoForge's FMLClientSetupEvent: only what EvmeLia calls, plain but working.
package net.neoforged.fml.event.lifecycle;

/** Posted after common setup on the client. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
}

// Stand-in for NeoForge's FMLCommonSetupEvent: only what EvmeLia calls, plain but working.
package net.neoforged.fml.event.lifecycle;

/** Posted once registries are filled, on both sides. */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}

// Stand-in for NeoForge's IModBusEvent: only what EvmeLia calls, plain but working.
package net.neoforged.fml.event;

/** Marker for the events that go on a mod's own bus. */
public interface IModBusEvent {
}

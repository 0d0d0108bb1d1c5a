// Stand-in for Minecraft's ParticleOptions: only what EvmeLia calls, plain but working.
package net.minecraft.core.particles;

/** What a spawned particle is: its type plus that type's settings. */
public interface ParticleOptions {
    ParticleType<?> getType();
}

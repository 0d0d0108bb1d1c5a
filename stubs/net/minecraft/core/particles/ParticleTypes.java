// Stand-in for Minecraft's ParticleTypes: only what EvmeLia calls, plain but working.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** Vanilla particle types the mod names, registered under minecraft: ids. */
public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "smoke", new SimpleParticleType(false));

    private ParticleTypes() {
    }
}

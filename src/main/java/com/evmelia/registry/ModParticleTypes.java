/*
 * Holds the deferred register for the mod's particle types, with a single vapor type. VAPOR is
 * built from VaporParticleType when the register's entries are registered, and other code reaches
 * it through the holder.
 */
package com.evmelia.registry;

import com.evmelia.particle.VaporParticleType;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticleTypes {

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
        DeferredRegister.create(Registries.PARTICLE_TYPE, "evmelia");

    public static final DeferredHolder<ParticleType<?>, VaporParticleType> VAPOR =
        PARTICLES.register("vapor", () -> new VaporParticleType(false));

    private ModParticleTypes() {}
}

/*
 * Supplies the game with the two VaporParticleOptions codecs for this particle type, so saving and
 * networking use exactly the record's rules.
 */
package com.evmelia.particle;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class VaporParticleType extends ParticleType<VaporParticleOptions> {

    public VaporParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public MapCodec<VaporParticleOptions> codec() {
        return VaporParticleOptions.CODEC;
    }

    @Override
    public StreamCodec<? super RegistryFriendlyByteBuf, VaporParticleOptions> streamCodec() {
        return VaporParticleOptions.STREAM_CODEC;
    }
}

/*
 * Describes one vapor particle spawn by its colour and size. The map codec serves saved data and
 * commands, the stream codec serves network packets, and getType links the options back to the
 * registered VAPOR type.
 */
package com.evmelia.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.evmelia.registry.ModParticleTypes;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record VaporParticleOptions(int color, float scale) implements ParticleOptions {

    /**
     * A saved scale outside 0.05 to 8, such as 10, fails to decode, while color accepts any int.
     */
    public static final MapCodec<VaporParticleOptions> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("color").forGetter(VaporParticleOptions::color),
            Codec.floatRange(0.05f, 8f).fieldOf("scale").forGetter(VaporParticleOptions::scale)
    ).apply(instance, VaporParticleOptions::new));

    /**
     * Sends color and then scale as a raw int and float with no range check, and the decoded
     * values reach the constructor in this field order.
     */
    public static final StreamCodec<ByteBuf, VaporParticleOptions> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, VaporParticleOptions::color,
            ByteBufCodecs.FLOAT, VaporParticleOptions::scale,
            VaporParticleOptions::new);

    @Override
    public ParticleType<VaporParticleOptions> getType() {
        // Reads the deferred holder at call time, so it fails if called before particle types are
        // registered.
        return ModParticleTypes.VAPOR.get();
    }
}

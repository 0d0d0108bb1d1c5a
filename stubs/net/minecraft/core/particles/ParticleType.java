// Stand-in for Minecraft's ParticleType: only what EvmeLia calls, plain but working.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** A kind of particle, registered in BuiltInRegistries.PARTICLE_TYPE, with the codecs of its options. */
public abstract class ParticleType<T extends ParticleOptions> {
    /** The flag lifts the client's particle limit in the game; nothing limits particles here. */
    protected ParticleType(boolean overrideLimiter) {
    }

    public abstract MapCodec<T> codec();

    public abstract StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();
}

package com.evmelia.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** The lighter's lid state and when its last move happened so it can animate by game time. */
public record Lid(boolean open, long since) {

    public static final Lid CLOSED = new Lid(false, 0L);

    public static final Codec<Lid> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.BOOL.fieldOf("open").forGetter(Lid::open),
        Codec.LONG.optionalFieldOf("since", 0L).forGetter(Lid::since)
    ).apply(instance, Lid::new));

    public static final StreamCodec<ByteBuf, Lid> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL, Lid::open,
        ByteBufCodecs.VAR_LONG, Lid::since,
        Lid::new
    );

    /** Flips the lid, restamping the move for the animation. */
    public Lid toggled(final long gameTime) {
        return new Lid(!this.open, gameTime);
    }

    /** 0 closed, 1 open, progressing over ticks after the last move. */
    public float progress(final long gameTime, final int ticks) {
        // The divisor is at least 1, so ticks ≤ 0 snap immediately. Example: with ticks 3, one
        // tick after a move t = 0.33.
        final float t = Math.max(0F, Math.min(1F, (float) (gameTime - this.since) / Math.max(1, ticks)));

        // Closing runs the same ramp in reverse, from 1 down to 0.
        return this.open ? t : 1F - t;
    }

}

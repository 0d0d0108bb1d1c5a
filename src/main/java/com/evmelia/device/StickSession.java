package com.evmelia.device;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.evmelia.config.VapeConfig;

import io.netty.buffer.ByteBuf;

import java.util.function.IntFunction;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ByIdMap;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.StringRepresentable;

/**
 * The smokeable engine's state for one stick. Server and client derive
 * identical lifecycle state from pure functions of
 * {@code (gameTime, sessionData)}.
 *
 * Lifecycle: {@link Stage#FRESH} is an unlit stick; igniting starts
 * {@link Stage#LIT}, which heats up, then smokes for
 * {@link VapeConfig#sessionTicks()} or until the puff budget is used;
 * {@link Stage#SPENT} is a finished stick.
 */
public record StickSession(Stage stage, long startTick, int puffs)
{
    public enum Stage implements StringRepresentable
    {
        /**
         * Ordinals are the network IDs and the names are the saved form. Reordering changes the
         * wire encoding, and renaming breaks saved sticks.
         */
        FRESH("fresh"),
        LIT("lit"),
        SPENT("spent");

        public static final Codec<Stage> CODEC = StringRepresentable.fromEnum(Stage::values);

        /**
         * An unknown network ID decodes as ordinal 0, FRESH.
         */
        private static final IntFunction<Stage> BY_ID =
                ByIdMap.continuous(Enum::ordinal, values(), ByIdMap.OutOfBoundsStrategy.ZERO);

        public static final StreamCodec<ByteBuf, Stage> STREAM_CODEC =
                ByteBufCodecs.idMapper(BY_ID, Enum::ordinal);

        private final String name;

        Stage(String name)
        {
            this.name = name;
        }

        @Override
        public String getSerializedName()
        {
            return name;
        }
    }

    /**
     * The lifecycle from the caller's point of view: a LIT stick first
     * spends {@link VapeConfig#heatUpTicks()} heating, then is ACTIVE
     * until the session length elapses or the last puff is taken.
     */
    public enum Phase
    {
        /** Not lit yet (FRESH stage). */
        FRESH,
        /** LIT, still heating up - can't be hit yet. */
        HEATING,
        /** LIT and heated - puffs can be taken. */
        ACTIVE,
        /** SPENT, or LIT past the session length/puffs-per-stick budget. */
        SPENT
    }

    /** An unlit stick. */
    public static final StickSession FRESH = new StickSession(Stage.FRESH, 0, 0);

    /** A finished stick. */
    public static final StickSession SPENT = new StickSession(Stage.SPENT, 0, 0);

    /**
     * start_tick and puffs may be absent and default to 0. The puffs field rejects negative values
     * on load.
     */
    public static final Codec<StickSession> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Stage.CODEC.fieldOf("stage").forGetter(StickSession::stage),
                    Codec.LONG.optionalFieldOf("start_tick", 0L).forGetter(StickSession::startTick),
                    ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("puffs", 0).forGetter(StickSession::puffs)
            ).apply(instance, StickSession::new)
    );

    public static final StreamCodec<ByteBuf, StickSession> STREAM_CODEC = StreamCodec.composite(
            Stage.STREAM_CODEC, StickSession::stage,
            ByteBufCodecs.VAR_LONG, StickSession::startTick,
            ByteBufCodecs.VAR_INT, StickSession::puffs,
            StickSession::new);

    public StickSession
    {
        // The stream codec does not check sign, so negative puffs are clamped to 0 here.
        puffs = Math.max(0, puffs);
    }

    /** A stick lit at the given game time. */
    public static StickSession lit(long gameTime)
    {
        return new StickSession(Stage.LIT, gameTime, 0);
    }

    public Phase phase(long gameTime)
    {
        return switch (stage)
        {
            case FRESH -> Phase.FRESH;
            case SPENT -> Phase.SPENT;
            case LIT ->
            {
                // If gameTime is before startTick, elapsed is negative and the stick reads as
                // HEATING.
                long elapsed = gameTime - startTick;
                if (elapsed < VapeConfig.heatUpTicks())
                {
                    yield Phase.HEATING;
                }
                // Phase is derived, so a LIT stick past its budget reports SPENT while its stage
                // stays LIT. Example: heatUp 40 and session 600 give ACTIVE for elapsed 40..639.
                boolean sessionOver = elapsed >= VapeConfig.heatUpTicks() + VapeConfig.sessionTicks()
                        || puffs >= VapeConfig.puffsPerStick();
                yield sessionOver ? Phase.SPENT : Phase.ACTIVE;
            }
        };
    }

    public int puffsLeft()
    {
        // Counts only puffs. It stays positive after the session time runs out.
        return Math.max(0, VapeConfig.puffsPerStick() - puffs);
    }

    /** Ticks until heating ends or the session runs out, depending on the phase; 0 otherwise. */
    public long ticksRemaining(long gameTime)
    {
        long elapsed = gameTime - startTick;
        return switch (phase(gameTime))
        {
            case FRESH, SPENT -> 0;
            case HEATING -> VapeConfig.heatUpTicks() - elapsed;
            // Reflects time only. A stick out of puffs is SPENT and returns 0 through the first
            // case.
            case ACTIVE -> VapeConfig.heatUpTicks() + VapeConfig.sessionTicks() - elapsed;
        };
    }
}

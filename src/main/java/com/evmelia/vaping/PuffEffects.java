package com.evmelia.vaping;

import com.evmelia.config.VapeConfig;
import com.evmelia.network.PuffPayload;
import com.evmelia.registry.ModAttachments;
import com.evmelia.registry.ModSounds;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Server-side exhale logic: work out which trick this puff triggers, broadcast the puff to the
 * nearby clients as a {@link PuffPayload}, and award the trick's stat.
 */
public final class PuffEffects {
    private PuffEffects() {}

    /** Minimum downward pitch for aiming a TORNADO at the floor. */
    static final float TORNADO_PITCH = 25.0f;

    /** Reach of the look ray used to find where a TORNADO opens. */
    static final double TORNADO_REACH = 3.5;

    /** Ticks past the puff cooldown during which a draw still turns the last exhale into a GHOST. */
    static final int GHOST_WINDOW_TICKS = 25;

    /**
     * When the last exhale happened, and whether a following draw may still turn it into a GHOST.
     */
    public record LastExhale(long tick, boolean ghostable) {
        /**
         * Half of Long.MIN_VALUE keeps "game time minus tick" from overflowing in onDrawStart, so
         * the gap stays a huge positive value and no GHOST is allowed.
         */
        public static final LastExhale NONE = new LastExhale(Long.MIN_VALUE / 2, false);
    }

    /** The trick a puff performs, plus where it opens (TORNADO only). */
    public record Decision(VapeTrick trick, Vec3 target) {
        static final Decision NONE = new Decision(VapeTrick.NONE, null);
    }

    /**
     * Broadcast a puff to every client that can see the entity and credit the resolved trick.
     */
    public static void exhale(ServerLevel level, LivingEntity entity, int color, float vapor, float intensity) {
        level.playSound(
                null,
                entity.getX(),
                entity.getEyeY(),
                entity.getZ(),
                ModSounds.VAPE_EXHALE.get(),
                SoundSource.PLAYERS,
                0.35F + 0.35F * intensity,
                0.9F + level.getRandom().nextFloat() * 0.2F);

        // With tricks disabled in config, every puff is a plain exhale, so it stays ghostable.
        Decision decision = VapeConfig.tricksEnabled() ? decide(level, entity, vapor) : Decision.NONE;
        // The target is sent relative to the entity's position, and as a zero vector when there is
        // none.
        Vector3f target = decision.target() == null
                ? new Vector3f()
                : decision.target().subtract(entity.position()).toVector3f();
        // The trick is sent as its enum ordinal and read back through VapeTrick.byId.
        send(level, entity, new PuffPayload(entity.getId(), color, vapor, intensity, decision.trick().ordinal(), target));
        // Only a plain exhale can later become a GHOST. One that performed a trick cannot.
        entity.setData(
                ModAttachments.LAST_EXHALE,
                new LastExhale(level.getGameTime(), decision.trick() == VapeTrick.NONE));
        if (decision.trick() != VapeTrick.NONE) {
            celebrate(entity, decision.trick());
        }
    }

    /**
     * Called when a draw starts: turns the previous plain exhale into a GHOST if the entity chose
     * that trick and the draw comes within the window. Returns whether a GHOST was performed.
     */
    public static boolean onDrawStart(ServerLevel level, LivingEntity entity) {
        LastExhale last = entity.getData(ModAttachments.LAST_EXHALE);
        long since = level.getGameTime() - last.tick();
        // With a cooldown of 20 ticks, a draw up to 45 ticks after the exhale still counts.
        if (!VapeConfig.tricksEnabled()
                || chosenTrick(entity) != VapeTrick.GHOST
                || !last.ghostable()
                || since > VapeConfig.puffCooldownTicks() + GHOST_WINDOW_TICKS) {
            return false;
        }

        // The tick is kept but ghostable is cleared, so one exhale yields at most one GHOST.
        entity.setData(ModAttachments.LAST_EXHALE, new LastExhale(last.tick(), false));
        // A GHOST payload carries no color or vapor of its own.
        send(level, entity, new PuffPayload(entity.getId(), 0, 0f, 0f, VapeTrick.GHOST.ordinal(), new Vector3f()));
        celebrate(entity, VapeTrick.GHOST);
        return true;
    }

    private static void send(ServerLevel level, LivingEntity entity, PuffPayload payload) {
        // The players are copied into a set so the entity itself can be added without being sent
        // the payload twice.
        Set<ServerPlayer> receivers = new HashSet<>(level.getChunkSource().chunkMap.getPlayers(entity.chunkPosition(), false));
        if (entity instanceof ServerPlayer self) {
            receivers.add(self);
        }
        for (ServerPlayer player : receivers) {
            // Players whose connection lacks this payload's channel are skipped.
            if (player.connection.hasChannel(payload)) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }

    /** The chosen trick if this puff qualifies for it, otherwise {@link Decision#NONE}. */
    public static Decision decide(ServerLevel level, LivingEntity entity, float vapor) {
        // Only players can perform tricks.
        if (!(entity instanceof ServerPlayer player)) {
            return Decision.NONE;
        }
        VapeTrick chosen = chosenTrick(player);
        // GHOST is performed on the next draw, so its exhale stays plain and ghostable.
        if (chosen == VapeTrick.NONE || chosen == VapeTrick.GHOST) {
            return Decision.NONE;
        }
        // Vapor exactly equal to the minimum qualifies.
        if (vapor < chosen.minVapor()) {
            hint(player, Component.translatable("message.evmelia.trick_too_small", chosen.displayName()));
            return Decision.NONE;
        }
        if (chosen == VapeTrick.TORNADO) {
            // Positive pitch means looking down, so this needs at least 25 degrees below
            // horizontal.
            Vec3 spot = player.getXRot() >= TORNADO_PITCH ? tornadoSpot(level, player) : null;
            if (spot == null) {
                hint(player, Component.translatable("message.evmelia.tornado_no_surface"));
                return Decision.NONE;
            }
            return new Decision(VapeTrick.TORNADO, spot);
        }
        return new Decision(chosen, null);
    }

    public static VapeTrick chosenTrick(LivingEntity entity) {
        return entity.getData(ModAttachments.CHOSEN_TRICK);
    }

    private static void hint(ServerPlayer player, Component message) {
        // The message is copied before styling so the caller's component is not changed, and true
        // shows it above the hotbar.
        player.displayClientMessage(message.copy().withStyle(ChatFormatting.GRAY), true);
    }

    /** Where a TORNADO opens: the top face of the block the player is looking at within reach, or null. */
    private static Vec3 tornadoSpot(ServerLevel level, ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(TORNADO_REACH));
        BlockHitResult hit = level.clip(new ClipContext(
                eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // Only the upward face of a block collider counts, and fluids are passed through.
        if (hit.getType() != HitResult.Type.BLOCK || hit.getDirection() != Direction.UP) {
            return null;
        }
        return hit.getLocation();
    }

    /** Award the trick's custom stat to a player. */
    private static void celebrate(LivingEntity entity, VapeTrick trick) {
        if (entity instanceof ServerPlayer player) {
            // Entities that are not players receive no stat.
            player.awardStat(Stats.CUSTOM.get(trick.stat()));
        }
    }
}

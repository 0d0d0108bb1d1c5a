/*
 * Drives a server player holding a lit cigarette through draws and exhales. A trick is chosen by
 * sending the client's choice payload first, and each outcome is read from the last PuffPayload
 * sent to that player, the player's last message and the trick's custom stat. Each test calls
 * start() for a fresh world before any helper.
 */
package com.evmelia.vaping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evmelia.TestWorld;
import com.evmelia.item.LitCigaretteItem;
import com.evmelia.network.PuffPayload;
import com.evmelia.network.TrickChoicePayload;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** T2: a lit cigarette's puff (vapor 0.8) performs the trick the client chose, or gives its hint. */
class TrickPuffTest {
    private ServerPlayer player;
    private ServerLevel level;

    private void choose(VapeTrick trick) {
        PacketDistributor.sendToServer(new TrickChoicePayload(trick));
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) level.tick();
    }

    private void draw() {
        player.gameMode.useItem(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    /** Draws for 20 ticks, exhales, and waits out the cooldown; returns the last puff sent. */
    private PuffPayload puff() {
        // Each call spends 36 ticks, 20 drawing and 16 after release, so the next call or draw can
        // begin straight away.
        draw();
        ticks(20);
        player.releaseUsingItem();
        ticks(16);
        return lastPuff();
    }

    private PuffPayload lastPuff() {
        List<?> sent = NetworkRegistry.SENT_TO_PLAYERS.get(player);
        // Searches newest first and throws if no PuffPayload was ever sent, so calling it before
        // any puff fails the test.
        return (PuffPayload) sent.reversed().stream().filter(PuffPayload.class::isInstance).findFirst().orElseThrow();
    }

    private int stat(VapeTrick trick) {
        return player.getStat(Stats.CUSTOM.get(trick.stat()));
    }

    private String hint() {
        return player.messages.getLast().text().getString();
    }

    private void start() {
        var client = TestWorld.fresh();
        player = client.common.player;
        level = client.common.level;
        // Standing at the centre of block (0, 64, 0) puts the block below at y 63, which the
        // tornado case later fills with stone.
        player.moveTo(0.5, 64, 0.5, 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, LitCigaretteItem.create(8));
    }

    @Test
    void ringsPuffIsSentAndCounted() {
        start();
        choose(VapeTrick.RINGS);
        assertEquals(VapeTrick.RINGS.ordinal(), puff().trick());
        assertEquals(1, stat(VapeTrick.RINGS));
    }

    @Test
    void tooSmallAndTornadoHintsAndGhostOnNextDraw() {
        start();
        choose(VapeTrick.DRAGON);
        // Dragon needs more vapour than one cigarette puff gives, so the exhale is sent as NONE,
        // the hint is shown and the stat stays at 0.
        assertEquals(VapeTrick.NONE.ordinal(), puff().trick());
        assertEquals("Too little vapour for Dragon", hint());
        assertEquals(0, stat(VapeTrick.DRAGON));

        // Looking straight down: no floor gives the hint, a stone floor opens the tornado on its top.
        choose(VapeTrick.TORNADO);
        // Pitch 90 is straight down; with no block under the player yet, the first tornado puff
        // fails.
        player.setXRot(90);
        assertEquals(VapeTrick.NONE.ordinal(), puff().trick());
        assertEquals("Exhale onto a floor for a tornado", hint());
        level.setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.STONE.defaultBlockState());
        PuffPayload tornado = puff();
        assertEquals(VapeTrick.TORNADO.ordinal(), tornado.trick());
        assertEquals(0f, tornado.target().y(), 1e-4f);
        assertEquals(1, stat(VapeTrick.TORNADO));

        // GHOST: the exhale stays plain; a draw soon after performs it, a draw too late does not.
        choose(VapeTrick.GHOST);
        assertEquals(VapeTrick.NONE.ordinal(), puff().trick());
        // Drawing right after the plain exhale, with only its 16 ticks gone, sends a GHOST puff at
        // the start of the draw, before any release.
        draw();
        assertEquals(VapeTrick.GHOST.ordinal(), lastPuff().trick());
        ticks(20);
        player.releaseUsingItem();
        // 45 ticks after this exhale is past the window, so the next draw sends NONE and GHOST's
        // stat stays at 1.
        ticks(45);
        draw();
        assertEquals(VapeTrick.NONE.ordinal(), lastPuff().trick());
        assertEquals(1, stat(VapeTrick.GHOST));
    }
}

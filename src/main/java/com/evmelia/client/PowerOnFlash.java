package com.evmelia.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Tracks, per loaded player, the main-hand stack instance and the game time
 * it started being held, so a freshly held stack can show a short
 * power-on flash. Only a change of stack instance restarts the timer.
 */
public final class PowerOnFlash {

    /** How long the flash shows, in game ticks. */
    private static final int SHOW_TICKS = 40;

    /** The stack in a hand, and since when it has been there. */
    private record Held(ItemStack stack, long since) {
    }

    private static final Map<Integer, Held> HELD = new HashMap<>();
    private static ClientLevel trackedLevel;

    private PowerOnFlash() {
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        ClientLevel level = Minecraft.getInstance().level;
        // Leaving or switching levels clears every timer, so no stack carries over its start time.
        if (level != trackedLevel) {
            trackedLevel = level;
            HELD.clear();
        }
        if (level == null) {
            return;
        }
        long now = level.getGameTime();
        //Rebuilt each tick from the players currently in the level, so departed players drop out.
        Map<Integer, Held> next = new HashMap<>();
        for (AbstractClientPlayer holder : level.players()) {
            ItemStack stack = holder.getMainHandItem();
            Held previous = HELD.get(holder.getId());
            // Stacks are compared by identity, not contents. A new stack instance with equal
            // contents restarts the flash.
            next.put(holder.getId(), previous != null && previous.stack() == stack
                    ? previous : new Held(stack, now));
        }
        HELD.clear();
        HELD.putAll(next);
    }

    /**
     * A stack that is not in some player's main hand never shows.
     */
    public static boolean isShowing(ItemStack stack) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return false;
        }
        for (Held held : HELD.values()) {
            if (held.stack() == stack) {
                // For example, if held since tick 100, the flash shows through tick 139 and stops
                // at tick 140.
                return level.getGameTime() - held.since() < SHOW_TICKS;
            }
        }
        return false;
    }
}

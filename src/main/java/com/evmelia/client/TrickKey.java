/*
 * Polls the trick key each client tick to open the trick wheel, and keeps the server in step with
 * the chosen trick. choose only updates a static field. onClientTick compares that field with the
 * last value sent and posts a TrickChoicePayload when they differ, so at most one packet goes out
 * per tick, and only while a player and connection exist.
 */
package com.evmelia.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.evmelia.client.screen.TrickWheelScreen;
import com.evmelia.config.VapeConfig;
import com.evmelia.network.TrickChoicePayload;
import com.evmelia.vaping.VapeTrick;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** The key that opens the trick wheel; also keeps the server told of the chosen trick. */
public final class TrickKey {
    /**
     * Defaults to R in the "key.categories.evmelia" category. The IN_GAME conflict context makes
     * it active only while no screen is open.
     */
    public static final KeyMapping KEY = new KeyMapping(
            "key.evmelia.trick", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.categories.evmelia");

    private static VapeTrick chosen = VapeTrick.NONE;
    /**
     * Holds the last trick sent on the current connection; null means nothing has been sent yet.
     */
    private static @Nullable VapeTrick sent;

    private TrickKey() {}

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(KEY);
    }

    /** The current client-side choice. */
    public static VapeTrick chosen() {
        return chosen;
    }

    /** Sets the client-side choice; the next tick sends it to the server. */
    public static void choose(VapeTrick trick) {
        chosen = trick;
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.getConnection() == null) {
            // Clearing sent while disconnected forces the choice to be sent again once connected.
            // This happens even when the choice is NONE, since NONE never equals null.
            sent = null;
            return;
        }

        // Drains every queued press. Presses made while a screen is open are consumed and dropped,
        // so they cannot open the wheel later.
        while (KEY.consumeClick()) {
            // The wheel only opens with no other screen showing.
            if (minecraft.screen != null) {
                continue;
            }
            if (VapeConfig.tricksEnabled()) {
                minecraft.setScreen(new TrickWheelScreen());
            } else {
                // With tricks disabled, a grey message appears on the action bar instead, because
                // of the true overlay flag.
                minecraft.player.displayClientMessage(
                        Component.translatable("message.evmelia.tricks_disabled")
                                .withStyle(ChatFormatting.GRAY), true);
            }
        }

        // Reference comparison suffices for enum constants. For example, choosing a trick sets
        // chosen, the next tick finds chosen != sent, and sends it once while updating sent. Later
        // ticks send nothing until the choice changes again.
        if (chosen != sent) {
            sent = chosen;
            PacketDistributor.sendToServer(new TrickChoicePayload(chosen));
        }
    }
}

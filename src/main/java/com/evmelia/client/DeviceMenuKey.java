package com.evmelia.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.evmelia.item.DeviceItem;
import com.evmelia.network.OpenDeviceMenuPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * SHIFT + right click with a device in hand asks the server to open the
 * device menu.
 *
 * The key is only active with no screen open and a device in hand, and it
 * conflicts with in-game keys.
 *
 * The press is sent to the server rather than opening a screen locally.
 */
public final class DeviceMenuKey {

    /** Active while no screen is open and the player holds a device. */
    private enum DeviceInHand implements IKeyConflictContext {
        INSTANCE;

        @Override
        public boolean isActive() {
            Minecraft minecraft = Minecraft.getInstance();
            return minecraft.screen == null
                    && minecraft.player != null
                    && deviceHand(minecraft.player) != null;
        }

        @Override
        public boolean conflicts(IKeyConflictContext other) {
            // It clashes with itself and with in-game keys, so a binding shared with an in-game
            // key is treated as a conflict.
            return this == other || other == KeyConflictContext.IN_GAME;
        }
    }

    public static final KeyMapping KEY = new KeyMapping(
            "key.evmelia.device_menu",
            DeviceInHand.INSTANCE,
            KeyModifier.SHIFT,
            InputConstants.Type.MOUSE,
            GLFW.GLFW_MOUSE_BUTTON_RIGHT,
            "key.categories.evmelia");

    private DeviceMenuKey() {
    }

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(KEY);
    }

    /** The main hand if it holds a device, else the off hand if the main hand is empty. */
    @Nullable
    static InteractionHand deviceHand(Player player) {
        if (player.getMainHandItem().getItem() instanceof DeviceItem) {
            return InteractionHand.MAIN_HAND;
        }
        // The off hand counts only when the main hand is empty. For example, a sword in the main
        // hand with a device in the off hand gives null.
        return player.getMainHandItem().isEmpty()
                && player.getOffhandItem().getItem() instanceof DeviceItem
                ? InteractionHand.OFF_HAND : null;
    }

    /** Consumes every pending press; each one with a device in hand sends a request. */
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Every queued click is drained. Presses made while a screen is open or with no device in
        // hand are dropped, not kept for later.
        while (KEY.consumeClick()) {
            InteractionHand hand = minecraft.player != null && minecraft.screen == null
                    ? deviceHand(minecraft.player) : null;
            // The hand is checked again at send time, because it may have changed since the press.
            // No request goes out while an item is in use.
            if (hand != null && !minecraft.player.isUsingItem()) {
                PacketDistributor.sendToServer(new OpenDeviceMenuPayload(hand));
            }
        }
    }
}

/*
 * Asks the server to open the device editor for the item in one hand. The hand travels as a single
 * boolean and is mapped back to an InteractionHand. The server opens DeviceMenu only for a
 * ServerPlayer in a fitting state.
 */
package com.evmelia.network;

import com.evmelia.EvmeLia;
import com.evmelia.item.DeviceItem;
import com.evmelia.menu.DeviceMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Opens the device editor for a hand. */
public record OpenDeviceMenuPayload(InteractionHand hand) implements CustomPacketPayload {

    public static final Type<OpenDeviceMenuPayload> TYPE = new Type<>(EvmeLia.id("open_device_menu"));
    /**
     * Encodes MAIN_HAND as true and OFF_HAND as false, so both sides turn the one boolean back
     * into the same hand.
     */
    public static final StreamCodec<ByteBuf, OpenDeviceMenuPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL.map(
                            main -> main ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND,
                            hand -> hand == InteractionHand.MAIN_HAND),
                    OpenDeviceMenuPayload::hand, OpenDeviceMenuPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenDeviceMenuPayload payload, IPayloadContext context) {
        // DeviceMenu.open takes a ServerPlayer, so any other player object ends handling here.
        if (!(context.player() instanceof ServerPlayer player)) return;
        // A client-controlled hand value, so only accept it when it holds a device.
        if (player.containerMenu == player.inventoryMenu
                && player.getItemInHand(payload.hand()).getItem() instanceof DeviceItem
                && !player.isUsingItem()) {
            DeviceMenu.open(player, payload.hand());
        }
    }
}

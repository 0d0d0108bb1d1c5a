/*
 * Sends a chosen paint from client to server and applies it to the device in the sender's open
 * workshop. The wire format is entirely DevicePaint's own codec. The handler applies the paint
 * only while a valid WorkshopMenu is open.
 */
package com.evmelia.network;

import com.evmelia.EvmeLia;
import com.evmelia.customization.DevicePaint;
import com.evmelia.menu.WorkshopMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Paints the device in the workshop. */
public record PaintPayload(DevicePaint paint) implements CustomPacketPayload {

    public static final Type<PaintPayload> TYPE = new Type<>(EvmeLia.id("paint"));
    public static final StreamCodec<ByteBuf, PaintPayload> STREAM_CODEC =
            DevicePaint.STREAM_CODEC.map(PaintPayload::new, PaintPayload::paint);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PaintPayload payload, IPayloadContext context) {
        // As with the other workshop payloads, the paint is dropped unless an open, valid
        // WorkshopMenu is present.
        if (context.player().containerMenu instanceof WorkshopMenu menu
                && menu.stillValid(context.player())) {
            menu.paint(payload.paint());
        }
    }
}

/*
 * Carries an engraving name from client to server and hands it to the workshop menu the sender has
 * open. The codec writes one UTF-8 string. The handler drops the packet unless that menu is a
 * WorkshopMenu that is still valid for the player.
 */
package com.evmelia.network;

import com.evmelia.EvmeLia;
import com.evmelia.menu.WorkshopMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Applies an engraved name typed in the workshop. */
public record EngravingPayload(String name) implements CustomPacketPayload {

    public static final Type<EngravingPayload> TYPE = new Type<>(EvmeLia.id("engraving"));
    /**
     * The string codec caps the name at 64 characters when encoding and decoding.
     */
    public static final StreamCodec<ByteBuf, EngravingPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.stringUtf8(64), EngravingPayload::name,
                    EngravingPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EngravingPayload payload, IPayloadContext context) {
        // A packet that arrives after the workshop closed, or while another menu is open, is
        // ignored.
        if (context.player().containerMenu instanceof WorkshopMenu menu
                && menu.stillValid(context.player())) {
            menu.engrave(payload.name());
        }
    }
}

/*
 * Sends the name typed in the mixing screen to the server, which passes it to the player's open
 * MixingMenu. Decoding reads one UTF-8 string. Handling does nothing unless the open menu is a
 * MixingMenu that still passes stillValid.
 */
package com.evmelia.network;

import com.evmelia.EvmeLia;
import com.evmelia.menu.MixingMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Applies the mix name typed in the mixing menu. */
public record MixNamePayload(String name) implements CustomPacketPayload {

    public static final Type<MixNamePayload> TYPE = new Type<>(EvmeLia.id("mix_name"));
    /**
     * Mix names may be up to 96 characters, longer than the 64 allowed for engravings.
     */
    public static final StreamCodec<ByteBuf, MixNamePayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.stringUtf8(96), MixNamePayload::name,
                    MixNamePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(MixNamePayload payload, IPayloadContext context) {
        // The name goes to whichever MixingMenu the sender has open right now, not to a menu named
        // by the packet.
        if (context.player().containerMenu instanceof MixingMenu menu
                && menu.stillValid(context.player())) {
            menu.setMixName(payload.name());
        }
    }
}

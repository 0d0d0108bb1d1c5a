/*
 * Tells the server which vape trick the player picked and stores it on the player as attached
 * data. The trick travels as its ordinal and is rebuilt with VapeTrick.byId. The stored value
 * replaces any earlier choice.
 */
package com.evmelia.network;

import com.evmelia.EvmeLia;
import com.evmelia.registry.ModAttachments;
import com.evmelia.vaping.VapeTrick;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client -> server: the trick the player picked. */
public record TrickChoicePayload(VapeTrick trick) implements CustomPacketPayload {

    public static final Type<TrickChoicePayload> TYPE = new Type<>(EvmeLia.id("trick_choice"));
    public static final StreamCodec<ByteBuf, TrickChoicePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.idMapper(VapeTrick::byId, Enum::ordinal), TrickChoicePayload::trick,
                    TrickChoicePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(TrickChoicePayload payload, IPayloadContext context) {
        // Unlike the menu payloads, no open menu is required; each packet overwrites the sender's
        // CHOSEN_TRICK attachment.
        context.player().setData(ModAttachments.CHOSEN_TRICK, payload.trick());
    }
}

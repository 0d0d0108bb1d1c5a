/*
 * Describes a vapour puff that the server sends to clients for one entity: colour, cloud scale,
 * intensity, trick number and a target vector. There is no handler here; ModNetwork forwards the
 * packet to the client handler set through setClientPuffHandler.
 */
package com.evmelia.network;

import com.evmelia.EvmeLia;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.joml.Vector3f;

/** Server -> client: a vapour puff to show for an entity. */
public record PuffPayload(int entityId, int color, float cloudScale, float intensity, int trick,
        Vector3f target) implements CustomPacketPayload {

    public static final Type<PuffPayload> TYPE = new Type<>(EvmeLia.id("puff"));
    /**
     * Fields are written and read in this order, so reordering a line changes the wire format.
     * VAR_INT uses fewer bytes for small non-negative values, while colour is always a fixed
     * four-byte INT.
     */
    public static final StreamCodec<ByteBuf, PuffPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PuffPayload::entityId,
            ByteBufCodecs.INT, PuffPayload::color,
            ByteBufCodecs.FLOAT, PuffPayload::cloudScale,
            ByteBufCodecs.FLOAT, PuffPayload::intensity,
            ByteBufCodecs.VAR_INT, PuffPayload::trick,
            ByteBufCodecs.VECTOR3F, PuffPayload::target,
            PuffPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

/*
 * Registers every custom payload of the mod under one protocol version, pairing each type with its
 * codec and its handler. Puff packets go from server to client; all the others go from client to
 * server and reach static handle methods on their records. The client puff handler is kept in a
 * replaceable field that setClientPuffHandler fills in.
 */
package com.evmelia.network;

import java.util.Objects;
import java.util.function.BiConsumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers all custom payloads of the mod. */
public final class ModNetwork {

    /**
     * Version string that the registrar attaches to every payload registered below.
     */
    private static final String PROTOCOL_VERSION = "1";

    /** Client-side puff handler; a no-op until one is set. */
    private static volatile BiConsumer<PuffPayload, IPayloadContext> clientPuffHandler =
            (payload, context) -> {};

    private ModNetwork() {}

    public static void setClientPuffHandler(BiConsumer<PuffPayload, IPayloadContext> handler) {
        // requireNonNull rejects null, so the field never holds null and the dispatch lambda needs
        // no null check.
        clientPuffHandler = Objects.requireNonNull(handler);
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // The lambda reads the field on every packet instead of capturing it once, so a handler
        // set after register still takes effect.
        registrar.playToClient(PuffPayload.TYPE, PuffPayload.STREAM_CODEC,
                (payload, context) -> clientPuffHandler.accept(payload, context));
        registrar.playToServer(MixNamePayload.TYPE, MixNamePayload.STREAM_CODEC,
                MixNamePayload::handle);
        registrar.playToServer(TrickChoicePayload.TYPE, TrickChoicePayload.STREAM_CODEC,
                TrickChoicePayload::handle);
        registrar.playToServer(OpenDeviceMenuPayload.TYPE, OpenDeviceMenuPayload.STREAM_CODEC,
                OpenDeviceMenuPayload::handle);
        registrar.playToServer(EngravingPayload.TYPE, EngravingPayload.STREAM_CODEC,
                EngravingPayload::handle);
        registrar.playToServer(StickerEditPayload.TYPE, StickerEditPayload.STREAM_CODEC,
                StickerEditPayload::handle);
        registrar.playToServer(StickerPicturePayload.TYPE, StickerPicturePayload.STREAM_CODEC,
                StickerPicturePayload::handle);
        registrar.playToServer(PaintPayload.TYPE, PaintPayload.STREAM_CODEC,
                PaintPayload::handle);
    }
}

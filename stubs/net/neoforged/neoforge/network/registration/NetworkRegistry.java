// Stand-in for NeoForge's NetworkRegistry: only what EvmeLia calls, plain but working.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * The registered payloads and the one-process "connection": a sent payload is encoded through its
 * stream codec into a netty buffer, decoded again, recorded, and handed to its handler on the other side.
 */
public final class NetworkRegistry {
    private record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            boolean toClient, boolean toServer) {
    }

    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new LinkedHashMap<>();

    /** The server-side player as whom the client's payloads arrive (the launcher sets it). */
    public static Supplier<? extends Player> clientConnectionPlayer = () -> null;
    /** Gets each decoded server-to-client payload with the player it was sent to; the client side hooks in here. */
    public static BiConsumer<ServerPlayer, CustomPacketPayload> clientSink = (player, payload) -> {
    };
    /** Every payload delivered to each player (as decoded), in order. */
    public static final Map<ServerPlayer, List<CustomPacketPayload>> SENT_TO_PLAYERS = new LinkedHashMap<>();
    /** Every payload the server received from the client (as decoded), in order. */
    public static final List<CustomPacketPayload> SENT_TO_SERVER = new ArrayList<>();

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            boolean toClient, boolean toServer) {
        if (PAYLOADS.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " registered twice");
        PAYLOADS.put(type.id(), new Entry<>(type, codec, handler, toClient, toServer));
    }

    public static Set<ResourceLocation> registeredIds() {
        return PAYLOADS.keySet();
    }

    /** Whether the other side knows this payload (both sides run the same mod here). */
    public static boolean hasChannel(CustomPacketPayload payload) {
        return PAYLOADS.containsKey(payload.type().id());
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Player sender = clientConnectionPlayer.get();
        if (sender == null) throw new IllegalStateException("Not connected to a server");
        CustomPacketPayload decoded = transmit(entry(payload, false), payload, sender);
        SENT_TO_SERVER.add(decoded);
        handle(decoded, sender);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload decoded = transmit(entry(payload, true), payload, player);
        SENT_TO_PLAYERS.computeIfAbsent(player, p -> new ArrayList<>()).add(decoded);
        clientSink.accept(player, decoded);
    }

    /** Runs the registered handler for a received payload, with {@code receiver} as the context's player. */
    public static void handle(CustomPacketPayload payload, Player receiver) {
        handleTyped(PAYLOADS.get(payload.type().id()), payload, receiver);
    }

    private static <T extends CustomPacketPayload> void handleTyped(Entry<T> entry, CustomPacketPayload payload, Player receiver) {
        @SuppressWarnings("unchecked") T typed = (T) payload;
        entry.handler().handle(typed, () -> receiver);
    }

    private static Entry<?> entry(CustomPacketPayload payload, boolean toClient) {
        Entry<?> entry = PAYLOADS.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unknown payload " + payload.type().id());
        if (toClient ? !entry.toClient() : !entry.toServer())
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent " + (toClient ? "to a client" : "to the server"));
        return entry;
    }

    /** Encodes into a fresh buffer and decodes again; leftover bytes are an error, as on a real connection. */
    private static <T extends CustomPacketPayload> T transmit(Entry<T> entry, CustomPacketPayload payload, Player player) {
        @SuppressWarnings("unchecked") T typed = (T) payload;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        entry.codec().encode(buf, typed);
        T decoded = entry.codec().decode(buf);
        if (buf.readableBytes() > 0)
            throw new DecoderException("Payload " + entry.type().id() + " left " + buf.readableBytes() + " bytes unread");
        return decoded;
    }
}

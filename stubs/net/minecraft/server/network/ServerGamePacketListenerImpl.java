// Stand-in for Minecraft's ServerGamePacketListenerImpl: a server player's connection (NeoForge channel check).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** Packets sent to this player's client, in order. */
    public final List<Packet<?>> sentPackets = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) { sentPackets.add(packet); }

    /** NeoForge: whether the client on this connection knows the payload's channel. */
    public boolean hasChannel(CustomPacketPayload payload) { return NetworkRegistry.hasChannel(payload); }
}

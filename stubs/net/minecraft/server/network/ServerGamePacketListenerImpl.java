// Stand-in for Minecraft's ServerGamePacketListenerImpl: a server player's connection (NeoForge channel check).
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** NeoForge: whether the client on this connection knows the payload's channel. */
    public boolean hasChannel(CustomPacketPayload payload) { return NetworkRegistry.hasChannel(payload); }
}

// Stand-in for Minecraft's ClientGamePacketListener: only what EvmeLia calls, plain but working.
package net.minecraft.network.protocol.game;

/** The client's side of the game connection. */
public interface ClientGamePacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);

    void handleItemCooldown(ClientboundCooldownPacket packet);
}

// Stand-in for Minecraft's ServerItemCooldowns: a server player's cooldowns, each sent to the player's client.
package net.minecraft.server.level;

import net.minecraft.network.protocol.game.ClientboundCooldownPacket;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;

public class ServerItemCooldowns extends ItemCooldowns {
    private final ServerPlayer player;

    public ServerItemCooldowns(ServerPlayer player) {
        this.player = player;
    }

    @Override
    protected void onCooldownStarted(Item item, int ticks) {
        player.connection.send(new ClientboundCooldownPacket(item, ticks));
    }
}

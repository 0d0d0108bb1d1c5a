// Stand-in for Minecraft's MultiPlayerGameMode: the client's menu clicks and item use, run on the client and sent to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        connection.buttonClick(containerId, buttonId);
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        connection.slotClick(containerId, slotId, button, type);
    }

    /** Right-click in the air: the item's use on the client, then on the server. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (player.getCooldowns().isOnCooldown(held.getItem())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = held.use(player.level(), player, hand);
        if (result.getObject() != held) player.setItemInHand(hand, result.getObject());
        connection.useItem(hand);
        return result.getResult();
    }

    /** Letting go of the use key. */
    public void releaseUsingItem(Player player) {
        connection.releaseUsingItem();
        player.releaseUsingItem();
    }
}

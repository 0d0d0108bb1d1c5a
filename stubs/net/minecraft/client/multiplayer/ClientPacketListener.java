// Stand-in for Minecraft's ClientPacketListener: the client end of the one-process connection to a server player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundCooldownPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.jetbrains.annotations.Nullable;

/**
 * What the server sends arrives here: opened menus, menu contents, block entity updates, item
 * cooldowns, and each tick the player's place, look, selected slot and item use. What the client
 * sends goes to the server player at once.
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    public final ServerPlayer serverPlayer;
    private int menusSeen;
    private int packetsSeen;

    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
        this.packetsSeen = serverPlayer.connection.sentPackets.size();
        this.menusSeen = serverPlayer.openedMenus.size();
    }

    private LocalPlayer player() {
        return minecraft.player;
    }

    /** Receives the server menus' changes into the client menu with the same id. */
    public ContainerSynchronizer synchronizer() {
        return new ContainerSynchronizer() {
            @Override
            public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
                AbstractContainerMenu local = clientMenu(menu);
                if (local != null) local.setItem(slot, 0, stack.copy());
            }

            @Override
            public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
                AbstractContainerMenu local = clientMenu(menu);
                if (local != null) local.setCarried(stack.copy());
            }

            @Override
            public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
                AbstractContainerMenu local = clientMenu(menu);
                if (local != null) local.setData(id, value);
            }
        };
    }

    @Nullable
    private AbstractContainerMenu clientMenu(AbstractContainerMenu serverMenu) {
        handleMenus();
        LocalPlayer player = player();
        if (player == null) return null;
        if (serverMenu == serverPlayer.inventoryMenu) return player.inventoryMenu;
        return player.containerMenu != player.inventoryMenu && player.containerMenu.containerId == serverMenu.containerId ? player.containerMenu : null;
    }

    /** Menus the server opened since last time get their client menu and screen; one the server closed is closed here. */
    private void handleMenus() {
        LocalPlayer player = player();
        if (player == null) return;
        while (menusSeen < serverPlayer.openedMenus.size()) {
            ServerPlayer.OpenedMenu opened = serverPlayer.openedMenus.get(menusSeen++);
            if (serverPlayer.containerMenu.containerId != opened.containerId()) continue;
            AbstractContainerMenu menu = opened.createClientMenu(player.getInventory(), minecraft.level.registryAccess());
            Screen screen = MenuScreens.create(opened.type(), menu, player.getInventory(), opened.title());
            player.containerMenu = menu;
            minecraft.setScreen(screen);
        }
        if (player.containerMenu != player.inventoryMenu && (serverPlayer.containerMenu == serverPlayer.inventoryMenu
                || serverPlayer.containerMenu.containerId != player.containerMenu.containerId)) {
            player.clientSideCloseContainer();
        }
    }

    /** One client tick's worth of arriving state. */
    @SuppressWarnings("unchecked")
    public void tick() {
        handleMenus();
        var sent = serverPlayer.connection.sentPackets;
        while (packetsSeen < sent.size()) ((Packet<ClientGamePacketListener>) sent.get(packetsSeen++)).handle(this);
        minecraft.level.setGameTime(serverPlayer.level().getGameTime());
        LocalPlayer player = player();
        if (player == null) return;
        // Copies the server player's position, look, arm, sneaking, selected slot and item use
        // each tick, whereas Minecraft's client moves its own player and is only corrected by
        // position packets from the server.
        player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        player.yBodyRot = serverPlayer.yBodyRot;
        player.yHeadRot = serverPlayer.yHeadRot;
        player.setMainArm(serverPlayer.getMainArm());
        player.setShiftKeyDown(serverPlayer.isShiftKeyDown());
        player.getInventory().selected = serverPlayer.getInventory().selected;
        if (!serverPlayer.isUsingItem()) {
            player.stopUsingItem();
        } else if (!player.isUsingItem() || player.getUsedItemHand() != serverPlayer.getUsedItemHand()) {
            player.stopUsingItem();
            player.startUsingItem(serverPlayer.getUsedItemHand());
        }
    }

    /** The block as the server has it, then the block entity's update tag. */
    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        ClientLevel level = minecraft.level;
        // Copies the block state straight from the server level; in Minecraft this packet carries
        // only the tag, and block states arrive in their own update packets.
        level.setBlock(packet.getPos(), serverPlayer.level().getBlockState(packet.getPos()), 3);
        BlockEntity blockEntity = level.getBlockEntity(packet.getPos());
        if (blockEntity != null && blockEntity.getType() == packet.getType()) blockEntity.handleUpdateTag(packet.getTag(), level.registryAccess());
    }

    @Override
    public void handleItemCooldown(ClientboundCooldownPacket packet) {
        // Minecraft's listener removes the item's cooldown when the duration is zero; this stub
        // always calls addCooldown.
        if (player() != null) player().getCooldowns().addCooldown(packet.item(), packet.duration());
    }

    // ---------- sent by the client, run by the server ----------

    public void buttonClick(int containerId, int buttonId) {
        // Runs the server's handling directly within this call, where Minecraft's client instead
        // sends a packet that the server handles later on its own thread.
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(serverPlayer) && menu.clickMenuButton(serverPlayer, buttonId)) {
            menu.broadcastChanges();
        }
    }

    public void slotClick(int containerId, int slotId, int button, ClickType type) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(serverPlayer)) {
            menu.clicked(slotId, button, type, serverPlayer);
            menu.broadcastChanges();
        }
    }

    public void closeContainer() {
        serverPlayer.closeContainer();
    }

    public void useItem(InteractionHand hand) {
        serverPlayer.gameMode.useItem(serverPlayer, serverPlayer.level(), serverPlayer.getItemInHand(hand), hand);
    }

    public void releaseUsingItem() {
        serverPlayer.releaseUsingItem();
    }
}

/*
 * Opens a workshop as a player does and puts a device in it. The tests check that the server menu
 * and the client screen both hold the device, and that the preview draws its model inside the
 * image. They also check that closing returns the device, and that a drip tip and a resin panel
 * put into their sockets are stored on the device and can be taken out again. The public helpers
 * place and open the workshop, move a stack into any menu slot through inventory slot 9, and read
 * the server's menu, so other tests can reuse them.
 */
package com.evmelia.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.client.screen.WorkshopScreen;
import com.evmelia.customization.Customization;
import com.evmelia.customization.DripTip;
import com.evmelia.customization.ResinPalette;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.loading.ClientLauncher;
import org.junit.jupiter.api.Test;

/** W1 and W4: the workshop opens on both sides with the device shown; parts go in and out of its sockets. */
public class WorkshopTest {
    /** Places a workshop, opens it with an empty hand and clicks {@code device} into its slot. */
    public static WorkshopScreen open(ClientLauncher client, ItemStack device) {
        ServerPlayer player = client.common.player;
        // The workshop goes two blocks along x, apart from the mixing station's spot in the other
        // tests.
        BlockPos pos = new BlockPos(2, 0, 0);
        // The first pass places the workshop with its item. The second uses the placed block with
        // an empty hand, which opens it.
        for (ItemStack held : new ItemStack[] {new ItemStack(ModItems.WORKSHOP.get()), ItemStack.EMPTY}) {
            player.setItemInHand(InteractionHand.MAIN_HAND, held);
            player.gameMode.useItemOn(player, player.serverLevel(), held, InteractionHand.MAIN_HAND,
                    new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
        }
        // One tick after both uses lets the client open the screen before any click is sent.
        client.tick();
        put(client, device, WorkshopMenu.DEVICE_SLOT);
        // If the open did not produce a WorkshopScreen, this cast throws a ClassCastException.
        return (WorkshopScreen) client.minecraft.screen;
    }

    /** Puts {@code stack} in inventory slot 9 and clicks it from there into menu slot {@code slot}. */
    public static void put(ClientLauncher client, ItemStack stack, int slot) {
        client.common.player.getInventory().setItem(9, stack);
        client.tick();
        // In the workshop menu, inventory slot 9 shows as menu slot 4. This click picks the stack
        // up, and the next drops it into the target slot.
        click(client, 4);
        click(client, slot);
    }

    static void click(ClientLauncher client, int slot) {
        Minecraft mc = client.minecraft;
        mc.gameMode.handleInventoryMouseClick(mc.player.containerMenu.containerId, slot, 0, ClickType.PICKUP, mc.player);
        // Each click is followed by a tick, so callers see the synced carried stack and slots
        // straight away.
        client.tick();
    }

    public static WorkshopMenu serverMenu(ClientLauncher client) {
        return (WorkshopMenu) client.common.player.containerMenu;
    }

    @Test
    void openWithDevice() {
        ClientLauncher client = TestWorld.fresh();
        Minecraft mc = client.minecraft;
        ItemStack device = new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get());
        // A copy goes in, so the original stays unchanged for the comparisons below.
        WorkshopScreen screen = open(client, device.copy());

        assertTrue(ItemStack.matches(device, serverMenu(client).device()));
        assertTrue(ItemStack.matches(device, screen.getMenu().device()));
        // The preview (left of the column, 8..78 in the image) draws the device's model.
        int left = (mc.guiWidth - 200) / 2;
        assertTrue(mc.render(0).bufferSource().drawn("model").stream().anyMatch(d -> d.text().contains("nimbo_paladin_80/body")
                && d.points()[0] > left + 8 && d.points()[0] < left + 78));
        // Closing hands the device back.
        screen.onClose();
        client.tick();
        // The device is returned somewhere in the player's inventory.
        assertTrue(client.common.player.getInventory().contains(device));
    }

    @Test
    void socketsTakeAndGiveBackParts() {
        ClientLauncher client = TestWorld.fresh();
        open(client, new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get()));
        // Any shape will do; the tip only has to come back out unchanged.
        DripTip tip = new DripTip(DripTip.Shape.values()[0], DyeColor.RED);
        put(client, Customization.dripTipItem(tip), WorkshopMenu.TIP_SLOT);
        put(client, Customization.panelItem(ResinPalette.LAVA), WorkshopMenu.PANEL_SLOT);
        // The sockets are stored as data components on the menu's device: the tip as a DripTip
        // value and the panel as the palette itself.
        ItemStack device = serverMenu(client).device();
        assertEquals(tip, device.get(ModDataComponents.DRIP_TIP.get()));
        assertSame(ResinPalette.LAVA, device.get(ModDataComponents.RESIN_PANEL.get()));

        // Taking the tip out gives the part back and leaves the socket empty.
        click(client, WorkshopMenu.TIP_SLOT);
        ItemStack carried = client.common.player.containerMenu.getCarried();
        assertEquals(tip, carried.get(ModDataComponents.DRIP_TIP.get()));
        assertNull(serverMenu(client).device().get(ModDataComponents.DRIP_TIP.get()));
        // Removing the tip leaves the panel in place.
        assertSame(ResinPalette.LAVA, serverMenu(client).device().get(ModDataComponents.RESIN_PANEL.get()));
    }
}

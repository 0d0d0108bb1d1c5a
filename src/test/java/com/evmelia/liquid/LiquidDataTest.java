/*
 * Checks that liquids defined in the data pack reach the game: the strawberry bottle's tint and
 * hover name, menthol's vapour colour, and whether the stylo cartridge takes a liquid. The stylo's
 * menu is opened with the same request the device-menu key sends, so its fill button goes through
 * the server's menu handling. The energy bottle must come back full and the tank stay empty. The
 * strawberry bottle then fills the tank, and the device's liquid layer takes the bottle's colour.
 */
package com.evmelia.liquid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.DeviceSpecs;
import com.evmelia.device.LiquidTank;
import com.evmelia.device.PartSpecs;
import com.evmelia.item.LiquidBottleItem;
import com.evmelia.menu.DeviceMenu;
import com.evmelia.network.OpenDeviceMenuPayload;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** O2: liquids from the data pack give names, colours and part rules. */
class LiquidDataTest {
    @Test
    void dataPackLiquidsColourBottlesAndRefuseIncompatibleParts() {
        var client = TestWorld.fresh();
        var mc = client.minecraft;
        ItemStack strawberry = LiquidBottleItem.filled(ModLiquids.STRAWBERRY);
        // Tint index 0 gives the strawberry colour with full alpha in the top byte.
        assertEquals(0xFFE0303A, mc.getItemColors().getColor(strawberry, 0));
        assertEquals("Strawberry Liquid", strawberry.getHoverName().getString());
        // The vapour colour is compared without an alpha byte, unlike the item tint above.
        assertEquals(0xFFFFFF, ModLiquids.resolve(mc.level.registryAccess(), ModLiquids.MENTHOL).orElseThrow().vapor());

        // energy.json names stylo_pod as incompatible: the stylo's fill button refuses it.
        var player = client.common.player;
        ItemStack stylo = new ItemStack(ModItems.device(DeviceSpecs.STYLO).get());
        DeviceLogic.setInstalledPart(stylo, new ItemStack(ModItems.cartridge(PartSpecs.STYLO).get()));
        player.setItemInHand(InteractionHand.MAIN_HAND, stylo);
        // The request is sent from the client. The tick lets the server handle it, so
        // containerMenu is a DeviceMenu by the next line.
        PacketDistributor.sendToServer(new OpenDeviceMenuPayload(InteractionHand.MAIN_HAND));
        client.tick();
        DeviceMenu menu = (DeviceMenu) player.containerMenu;
        // The bottle is set straight into the server menu's slot. Only the fill button travels as
        // a client click.
        menu.getSlot(DeviceMenu.BOTTLE_SLOT).set(LiquidBottleItem.filled(ModLiquids.ENERGY));
        mc.gameMode.handleInventoryButtonClick(menu.containerId, DeviceMenu.BUTTON_FILL);
        client.tick();
        // 10000 is the full bottle, so nothing was drawn from it.
        assertEquals(10000, LiquidTank.bottleAmount(menu.bottle()));
        assertTrue(DeviceLogic.liquidHolder(menu.device()).orElseThrow().contents().isEmpty());

        // The same cartridge, still empty, accepts strawberry, so the refusal above applies to
        // energy.
        menu.getSlot(DeviceMenu.BOTTLE_SLOT).set(strawberry);
        mc.gameMode.handleInventoryButtonClick(menu.containerId, DeviceMenu.BUTTON_FILL);
        client.tick();
        assertEquals(ModLiquids.STRAWBERRY, DeviceLogic.liquidHolder(menu.device()).orElseThrow().contents().orElseThrow().liquid());
        // The device's liquid layer takes the liquid's colour (darkened by residue only).
        assertEquals(0xFFE0303A, mc.getItemColors().getColor(menu.device(), 0));
    }
}

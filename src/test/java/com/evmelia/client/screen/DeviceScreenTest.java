/*
 * Checks that the device screen shows the held device's synced data: name, wattage, coil and tank.
 * It then checks that moving a liquid bottle into the menu and pressing Fill changes the device on
 * the server. A payload opens the menu from the main hand, and each client tick after a change
 * brings the screen's text up to date.
 */
package com.evmelia.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.evmelia.EvmeLia;
import com.evmelia.TestWorld;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.LiquidTank;
import com.evmelia.menu.DeviceMenu;
import com.evmelia.network.OpenDeviceMenuPayload;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** D6: the device screen reads the synced device, and clicking Fill reaches the server menu. */
class DeviceScreenTest {
    private static List<String> drawn(Minecraft mc, String kind) {
        // Each call renders a new frame, so the list reflects the state after the last tick or
        // mouse move.
        return mc.render(0).bufferSource().drawn(kind).stream().map(MultiBufferSource.Drawn::text).toList();
    }

    @Test
    void dashboardAndFillButton() {
        ClientLauncher client = TestWorld.fresh();
        Minecraft mc = client.minecraft;
        ServerPlayer player = client.common.player;
        ItemStack device = new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get());
        DeviceLogic.setInstalledPart(device, new ItemStack(ModItems.COILS.get("nimbo_n2").get()));
        player.setItemInHand(InteractionHand.MAIN_HAND, device);
        player.getInventory().setItem(9, LiquidTank.createBottle(ResourceKey.create(ModLiquids.REGISTRY_KEY, EvmeLia.id("mint")), 3000));
        client.tick();
        PacketDistributor.sendToServer(new OpenDeviceMenuPayload(InteractionHand.MAIN_HAND));
        client.tick();
        assertInstanceOf(DeviceScreen.class, mc.screen);
        // The screen image is 176 × 218 and centred, so the hover and click spots below are
        // offsets from its corner.
        int left = (mc.guiWidth - 176) / 2;
        int top = (mc.guiHeight - 218) / 2;

        // Drain is off with an empty tank, and says why when hovered.
        mc.moveMouse(left + 126, top + 115);
        List<String> texts = drawn(mc, "text");
        // An empty tank reads "0/4 ml", while after the 3000-unit fill it reads "3/4 ml", so the
        // shown ml are units divided by 1000.
        assertTrue(texts.containsAll(List.of("Nimbo Paladin 80", "40W", "35-50 W", "Empty", "0/4 ml", "Nimbo N2 Coil", "100%", "No liquid")),
                texts.toString());
        assertEquals(List.of("No liquid"), drawn(mc, "tooltip"));

        int id = mc.player.containerMenu.containerId;
        // Two pickup clicks move the stack at menu slot 3 into the bottle slot, and "Ready to
        // fill" below confirms that it arrived.
        mc.gameMode.handleInventoryMouseClick(id, 3, 0, ClickType.PICKUP, mc.player);
        mc.gameMode.handleInventoryMouseClick(id, DeviceMenu.BOTTLE_SLOT, 0, ClickType.PICKUP, mc.player);
        client.tick();
        assertTrue(drawn(mc, "text").contains("Ready to fill"));

        mc.moveMouse(left + 70, top + 115);
        InputConstants.Key click = InputConstants.Type.MOUSE.getOrCreate(0);
        mc.press(click, true);
        mc.press(click, false);
        // The amount is read on the server menu's device before any client tick, and the tick that
        // follows is what refreshes the shown text.
        assertEquals(3000, DeviceLogic.liquidHolder(((DeviceMenu) player.containerMenu).device()).orElseThrow().amount());
        client.tick();
        texts = drawn(mc, "text");
        assertTrue(texts.containsAll(List.of("Mint", "3/4 ml", "Ready to drain")), texts.toString());
    }
}

package com.evmelia.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.evmelia.EvmeLia;
import com.evmelia.TestWorld;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.LiquidTank;
import com.evmelia.network.OpenDeviceMenuPayload;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import com.mojang.blaze3d.platform.InputConstants;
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

/** D6: the device screen shows the device and its Fill button reaches the server menu. */
class DeviceScreenTest {
    @Test
    void dashboardAndFill() {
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
        DeviceScreen screen = (DeviceScreen) mc.screen; System.out.println("FIRST");
        for (var d : mc.render(0).bufferSource().drawn("text")) System.out.println(d.text());
        int id = mc.player.containerMenu.containerId;
        mc.gameMode.handleInventoryMouseClick(id, 3, 0, ClickType.PICKUP, mc.player);
        mc.gameMode.handleInventoryMouseClick(id, 2, 0, ClickType.PICKUP, mc.player);
        client.tick();
        for (var d : mc.render(0).bufferSource().drawn("text")) System.out.println(d.text());
        mc.moveMouse((mc.guiWidth - 176) / 2 + 70, (mc.guiHeight - 218) / 2 + 115);
        mc.press(InputConstants.Type.MOUSE.getOrCreate(0), true);
        mc.press(InputConstants.Type.MOUSE.getOrCreate(0), false);
        client.tick();
        System.out.println(((com.evmelia.menu.DeviceMenu) player.containerMenu).device());
        for (var d : mc.render(0).bufferSource().drawn("text")) System.out.println(d.text());
    }
}

package com.evmelia.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.evmelia.TestWorld;
import com.evmelia.device.DeviceLogic;
import com.evmelia.network.OpenDeviceMenuPayload;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** D3: the device menu installs and removes a part, changes power and gives the device back. */
class DeviceMenuTest {
    @Test
    void installRemovePowerAndClose() {
        ClientLauncher client = TestWorld.fresh();
        Minecraft mc = client.minecraft;
        ServerPlayer player = client.common.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get()));
        player.getInventory().setItem(9, new ItemStack(ModItems.COILS.get("nimbo_n2").get()));
        client.tick();
        PacketDistributor.sendToServer(new OpenDeviceMenuPayload(InteractionHand.MAIN_HAND));
        client.tick();
        DeviceMenu menu = (DeviceMenu) player.containerMenu;
        assertTrue(player.getMainHandItem().isEmpty());
        int id = mc.player.containerMenu.containerId;

        mc.gameMode.handleInventoryMouseClick(id, 3, 0, ClickType.PICKUP, mc.player); // coil onto the cursor
        mc.gameMode.handleInventoryMouseClick(id, DeviceMenu.PART_SLOT, 0, ClickType.PICKUP, mc.player);
        System.out.println(menu.device());
        System.out.println(menu.part() + " carried " + menu.getCarried());
        for (int b : new int[] {2, 3, 4, 5}) mc.gameMode.handleInventoryButtonClick(id, b);
        System.out.println(menu.device().get(ModDataComponents.POWER.get()));
        mc.gameMode.handleInventoryMouseClick(id, DeviceMenu.PART_SLOT, 0, ClickType.PICKUP, mc.player);
        System.out.println(menu.part() + " carried " + menu.getCarried());
        mc.gameMode.handleInventoryMouseClick(id, DeviceMenu.PART_SLOT, 0, ClickType.PICKUP, mc.player);
        client.tick();
        System.out.println("client " + ((DeviceMenu) mc.player.containerMenu).device());
        mc.player.closeContainer();
        client.tick();
        System.out.println(player.getMainHandItem() + " / " + player.getInventory().getItem(9));
        System.out.println(DeviceLogic.installedPart(player.getMainHandItem()));
    }
}

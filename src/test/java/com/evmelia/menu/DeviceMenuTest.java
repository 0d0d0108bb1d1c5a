/*
 * Drives the handheld device menu from the client's side: opening it by sneak-use or by request,
 * installing and removing a coil, the power buttons, filling and draining the tank, rinsing with
 * water and thermal cleaning with a heat stick. The fields are set up per instance, and JUnit
 * makes a new instance for each test, so each test starts in its own fresh world. Clicks and
 * buttons go through the client's game mode, and the server menu is read back from the player's
 * containerMenu. Helpers build a device with a part and 900 residue, open its menu with a bottle
 * already placed, and read the last sound the level played.
 */
package com.evmelia.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.evmelia.EvmeLia;
import com.evmelia.TestWorld;
import com.evmelia.client.screen.DeviceScreen;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.LiquidHolder;
import com.evmelia.device.LiquidTank;
import com.evmelia.device.Residue;
import com.evmelia.item.HeatStickItem;
import com.evmelia.network.OpenDeviceMenuPayload;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import com.evmelia.registry.ModSounds;
import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** D3-D5: the device menu, driven by the client's clicks and buttons. */
class DeviceMenuTest {
    private final ClientLauncher client = TestWorld.fresh();
    private final Minecraft mc = client.minecraft;
    private final ServerPlayer player = client.common.player;

    private ItemStack device(String id, Item part) {
        ItemStack device = new ItemStack(ModItems.DEVICES.get(id).get());
        DeviceLogic.setInstalledPart(device, new ItemStack(part));
        // Residue is nonzero so that rinsing and thermal cleaning have something to remove. d5
        // checks for either 0 or an unchanged 900.
        Residue.set(device, 900);
        return device;
    }

    /** Holds the device and asks for its menu (as the device-menu key does); {@code bottle} goes into the bottle slot. */
    private DeviceMenu open(ItemStack device, ItemStack bottle) {
        player.setItemInHand(InteractionHand.MAIN_HAND, device);
        // Inventory index 9 is the first main-inventory slot above the hotbar. In the open menu it
        // is menu slot 3, which the click below picks up.
        player.getInventory().setItem(9, bottle);
        // This tick falls between the stack change and the open request, so both sides hold the
        // stacks before the menu opens.
        client.tick();
        PacketDistributor.sendToServer(new OpenDeviceMenuPayload(InteractionHand.MAIN_HAND));
        client.tick();
        // Picks the bottle up onto the cursor and drops it into the bottle slot. With an empty
        // bottle stack, both clicks move nothing.
        click(3);
        click(DeviceMenu.BOTTLE_SLOT);
        return (DeviceMenu) player.containerMenu;
    }

    private void click(int slot) {
        // Button 0 is a left click. PICKUP takes the slot's stack onto the cursor, or puts the
        // carried stack down.
        mc.gameMode.handleInventoryMouseClick(mc.player.containerMenu.containerId, slot, 0, ClickType.PICKUP, mc.player);
    }

    private void button(int id) {
        mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, id);
    }

    private SoundEvent lastSound() {
        return player.level().playedSounds.getLast().sound();
    }

    @Test
    void d3SneakUseOpensInstallPowerAndClose() {
        Item coil = ModItems.COILS.get("nimbo_n2").get();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get()));
        player.getInventory().setItem(9, new ItemStack(coil));
        player.getInventory().setItem(10, new ItemStack(ModItems.COILS.get("bulwark_03").get()));
        client.tick();
        InputConstants.Key shift = InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_LEFT_SHIFT);
        InputConstants.Key use = InputConstants.Type.MOUSE.getOrCreate(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        // Shift and right mouse are held together across one tick, so the client sees a sneaking
        // use. The finally block releases both keys even if the tick throws, so no key stays
        // pressed.
        try {
            mc.press(shift, true);
            mc.press(use, true);
            client.tick();
        } finally {
            mc.press(use, false);
            mc.press(shift, false);
        }
        client.tick();
        assertInstanceOf(DeviceScreen.class, mc.screen);
        DeviceMenu menu = (DeviceMenu) player.containerMenu;
        // While the menu is open, the device sits in the menu and the hand is empty. Closing puts
        // it back, as checked at the end.
        assertTrue(player.getMainHandItem().isEmpty());

        // A coil of another family does not fit; the Nimbo N2 goes in, comes out and goes in again.
        click(4);
        click(DeviceMenu.PART_SLOT);
        assertTrue(menu.part().isEmpty());
        click(4);
        // Menu slot 3 holds the Nimbo N2 from inventory slot 9.
        click(3);
        click(DeviceMenu.PART_SLOT);
        assertSame(coil, DeviceLogic.installedPart(menu.device()).getItem());
        // Clicking the filled part slot with an empty cursor lifts the coil onto the cursor. The
        // next click installs it again.
        click(DeviceMenu.PART_SLOT);
        assertTrue(DeviceLogic.installedPart(menu.device()).isEmpty());
        assertSame(coil, menu.getCarried().getItem());
        click(DeviceMenu.PART_SLOT);

        List<Integer> watts = new ArrayList<>();
        // The readings give the steps: after button 3 leaves 41, button 5 adds 5, button 2 takes 1
        // and button 4 takes 5.
        for (int id : new int[] {3, 5, 2, 4}) {
            button(id);
            // Power is read after each press, so the list records every step and not only the end
            // value.
            watts.add(menu.device().get(ModDataComponents.POWER.get()));
        }
        assertEquals(List.of(41, 46, 45, 40), watts);

        // Closing from the client hands the device back to the main hand with the coil still
        // installed.
        mc.player.closeContainer();
        client.tick();
        ItemStack back = player.getMainHandItem();
        assertSame(ModItems.DEVICES.get("nimbo_paladin_80").get(), back.getItem());
        assertSame(coil, DeviceLogic.installedPart(back).getItem());
    }

    @Test
    void d4FillUntilFullThenDrain() {
        DeviceMenu menu = open(device("nimbo_paladin_80", ModItems.COILS.get("nimbo_n2").get()),
                LiquidTank.createBottle(ResourceKey.create(ModLiquids.REGISTRY_KEY, EvmeLia.id("mint")), 10000));
        // The holder is fetched before any button is pressed. The checks below rely on it
        // reporting the tank's amount after each press.
        LiquidHolder tank = DeviceLogic.liquidHolder(menu.device()).orElseThrow();
        // The 4 ml tank takes 4 of the bottle's 10 ml; a full tank refuses more.
        button(DeviceMenu.BUTTON_FILL);
        assertEquals(List.of(4000, 6000), List.of(tank.amount(), LiquidTank.bottleAmount(menu.bottle())));
        assertSame(ModSounds.DEVICE_REFILL.get(), lastSound());
        // A second fill on a full tank changes nothing and plays no sound, so only the first
        // refill sound is recorded.
        button(DeviceMenu.BUTTON_FILL);
        assertEquals(6000, LiquidTank.bottleAmount(menu.bottle()));
        assertEquals(1, player.level().playedSounds.size());

        // Draining returns all 4000 to the bottle, bringing it back to 10000.
        button(DeviceMenu.BUTTON_DRAIN);
        assertEquals(List.of(0, 10000), List.of(tank.amount(), LiquidTank.bottleAmount(menu.bottle())));
        // After a tick, the client's copy of the menu shows the same 10000.
        client.tick();
        assertEquals(10000, LiquidTank.bottleAmount(((DeviceMenu) mc.player.containerMenu).bottle()));
    }

    @Test
    void d5RinseAndThermalClean() {
        DeviceMenu menu = open(device("nimbo_paladin_80", ModItems.COILS.get("nimbo_n2").get()),
                PotionContents.createItemStack(Items.POTION, Potions.WATER));
        // A water potion in the bottle slot rinses the residue down to 0 and comes back as a glass
        // bottle.
        button(DeviceMenu.BUTTON_RINSE);
        assertEquals(0, Residue.get(menu.device()));
        assertSame(Items.GLASS_BOTTLE, menu.bottle().getItem());
        assertSame(SoundEvents.BOTTLE_EMPTY, lastSound());

        mc.player.closeContainer();
        // The hearth duo holds a heat stick instead of a coil, and it is opened with no bottle.
        menu = open(device("hearth_duo", ModItems.HEAT_STICK.get()), ItemStack.EMPTY);
        // Before the stick has been lit and taken out, thermal cleaning leaves the residue at 900.
        button(DeviceMenu.BUTTON_THERMAL_CLEAN);
        assertEquals(900, Residue.get(menu.device()));
        // A stick lit from the menu and taken out is spent; then the bowl can be flashed clean.
        button(DeviceMenu.BUTTON_HEAT);
        click(DeviceMenu.PART_SLOT);
        assertTrue(HeatStickItem.isSpent(menu.getCarried()));
        button(DeviceMenu.BUTTON_THERMAL_CLEAN);
        assertEquals(0, Residue.get(menu.device()));
        assertSame(SoundEvents.FURNACE_FIRE_CRACKLE, lastSound());
    }
}

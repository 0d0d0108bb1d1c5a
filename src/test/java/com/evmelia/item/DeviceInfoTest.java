/*
 * Each test builds device and part stacks, writes their durability, liquid, residue or stick state
 * through the mod's helpers, and compares the English tooltip lines and the item bar's visibility,
 * width and colour with fixed values. Tooltips are read with a client level as context, so each
 * test gets a fresh client world. One case puts a stack with old finish and sticker components
 * into the player's inventory and ticks the client. After that tick it expects a paint component
 * in their place.
 */
package com.evmelia.item;

import static org.junit.jupiter.api.Assertions.*;

import com.evmelia.EvmeLia;
import com.evmelia.TestWorld;
import com.evmelia.customization.Coating;
import com.evmelia.customization.DevicePaint;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.LiquidTank;
import com.evmelia.device.Residue;
import com.evmelia.device.StickSession;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.loading.ClientLauncher;
import org.junit.jupiter.api.Test;

/** D7-D8: names, tooltips (English, from the lang file) and bars of devices and parts, read from the stack. */
class DeviceInfoTest {
    /**
     * JUnit makes a new test instance for each test method by default, so this world is not shared
     * between the two tests.
     */
    private final ClientLauncher client = TestWorld.fresh();

    private List<String> tooltip(ItemStack stack) {
        // No player and the normal (non-advanced) flag are given. Each line is flattened to plain
        // text for comparison.
        return stack.getTooltipLines(Item.TooltipContext.of(client.minecraft.level), null, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
    }

    private static void liquid(ItemStack stack, String liquid, int amount, int capacity) {
        LiquidTank.write(stack, ResourceKey.create(ModLiquids.REGISTRY_KEY, EvmeLia.id(liquid)), amount, capacity);
    }

    @Test
    void d7DeviceTooltipBarAndOldFinish() {
        ItemStack device = new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get());
        ItemStack coil = new ItemStack(ModItems.COILS.get("nimbo_n2").get());
        DeviceLogic.setDurability(coil, 6000);
        DeviceLogic.setInstalledPart(device, coil);
        liquid(device, "mint", 500, 4000);
        Residue.set(device, 4000);
        // The coil at 6000 shows 60% Worn, and residue 4000 shows 60% cleanliness. The 500 out of
        // 4000 in the tank shows as 0.5/4 ml. Only the first six lines are checked.
        assertEquals(List.of("Nimbo Paladin 80", "Power: 40 W (5-80 W)", "Coil: Nimbo N2 Coil (60%, Worn)", "Mint: 0.5/4 ml",
                "Pod cleanliness: 60% (Dirty)", "Paint: body #1F2024, panels #3D4047, Matte"), tooltip(device).subList(0, 6));
        // An eighth of the tank: a short red bar; none when empty.
        assertEquals(List.of(true, 2, 0xEF4444), List.of(device.isBarVisible(), device.getBarWidth(), device.getBarColor()));
        // With the liquid at 0 the bar is hidden.
        liquid(device, "mint", 0, 4000);
        assertFalse(device.isBarVisible());

        ItemStack old = new ItemStack(ModItems.DEVICES.get("stylo").get());
        old.set(ModDataComponents.FINISH.get(), "silver");
        old.set(ModDataComponents.STICKER.get(), "star");
        // The conversion is checked only after the stack has sat in slot 5 through one client
        // tick.
        client.common.player.getInventory().setItem(5, old);
        client.tick();
        // The single colour fills both body and panels, so the tooltip lists one hex value instead
        // of separate body and panels entries.
        assertEquals(new DevicePaint(0xBABDC3, 0xBABDC3, Coating.METALLIC), old.get(ModDataComponents.PAINT.get()));
        assertFalse(old.has(ModDataComponents.FINISH.get()) || old.has(ModDataComponents.STICKER.get()));
        assertTrue(tooltip(old).contains("Paint: #BABDC3, Metallic"));
    }

    @Test
    void d8CoilCartridgeAndStick() {
        ItemStack coil = new ItemStack(ModItems.COILS.get("nimbo_n2").get());
        // A coil with no durability set shows no bar.
        assertFalse(coil.isBarVisible());
        DeviceLogic.setDurability(coil, 6000);
        assertEquals(List.of("Nimbo N2 Coil", "Family: Nimbo N", "Resistance: 0.4 Ω (Dual Mesh)", "Recommended: 35-50 W",
                "Condition: 60% (Worn)", "Fits: Nimbo Paladin 80, Nimbo Stride II, Nimbo Stride III", "Install it from the device menu"),
                tooltip(coil));
        // 60% of the 13-pixel bar is 7.8, expected as width 8 in amber.
        assertEquals(List.of(true, 8, 0xFBBF24), List.of(coil.isBarVisible(), coil.getBarWidth(), coil.getBarColor()));

        ItemStack cartridge = new ItemStack(ModItems.CARTRIDGES.get("arc_06").get());
        liquid(cartridge, "cola", 1000, 2000);
        assertEquals(List.of("Arc Cartridge 0.6Ω", "Family: Arc Pod", "Resistance: 0.6 Ω (Mesh)", "Recommended: 14-16 W",
                "Power: 16 W (automatic)", "Cola: 1/2 ml", "Condition: 100% (New)", "Fits: Aerion Arc 3"), tooltip(cartridge));
        // At 1000 of 2000, half of 13 is 6.5, expected as width 7 while the condition is still
        // 100%.
        assertEquals(7, cartridge.getBarWidth());

        ItemStack stick = new ItemStack(ModItems.HEAT_STICK.get());
        assertEquals(List.of("Heat Stick", "14 puffs within 6 min", "Fits: Hearth Duo"), tooltip(stick));
        // Marking the session SPENT changes the name and cuts the tooltip to one line.
        stick.set(ModDataComponents.STICK_SESSION.get(), StickSession.SPENT);
        assertEquals(List.of("Spent Heat Stick", "Spent"), tooltip(stick));
    }
}

/*
 * Builds the main creative tab the way the client does, from a fresh test world's level and its
 * registry access, and checks the display items by position: devices first in DeviceSpecs.ALL
 * order, then coils, the heat stick, one filled bottle per default liquid, the empty bottle, the
 * resin panel, and one shisha per liquid except classic.
 */
package com.evmelia.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evmelia.TestWorld;
import com.evmelia.device.DeviceSpecs;
import com.evmelia.device.LiquidTank;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.flag.FeatureFlags;
import org.junit.jupiter.api.Test;

/** O1: the creative tab's contents, built as the game builds them. */
class CreativeTabTest {
    @Test
    void tabListsEverythingInOrderWithABottleAndShishaPerLiquid() {
        var level = TestWorld.fresh().minecraft.level; // the client builds the tab with its synced registries
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ModCreativeTabs.MAIN.getId());
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, level.registryAccess()));
        List<ItemStack> items = new ArrayList<>(tab.getDisplayItems());
        assertEquals(98, items.size());
        for (int i = 0; i < DeviceSpecs.ALL.size(); i++) {
            assertEquals(ModItems.device(DeviceSpecs.ALL.get(i)).get(), items.get(i).getItem());
        }
        assertEquals(ModItems.COILS.values().iterator().next().get(), items.get(11).getItem());
        assertEquals(ModItems.HEAT_STICK.get(), items.get(32).getItem());
        // subList(33, 55) holds 22 stacks, so ModLiquids.DEFAULTS must list 22 liquids, in the
        // order the tab shows their bottles.
        assertEquals(ModLiquids.DEFAULTS, items.subList(33, 55).stream()
                .map(s -> LiquidTank.bottleContents(s).orElseThrow().liquid()).toList());
        assertEquals(ModItems.EMPTY_LIQUID_BOTTLE.get(), items.get(55).getItem());
        assertEquals(ModItems.RESIN_PANEL.get(), items.get(76).getItem());
        // A shisha per liquid, except classic whose data says it makes none.
        List<?> shisha = items.subList(77, 98).stream().map(s -> s.get(ModDataComponents.LIQUID.get()).liquid()).toList();
        // The 21 stacks from 77 to 97 must equal those 22 liquids with CLASSIC removed, in the
        // same order.
        assertEquals(ModLiquids.DEFAULTS.stream().filter(k -> k != ModLiquids.CLASSIC).toList(), shisha);
        assertEquals(ModItems.device(DeviceSpecs.NIMBO_STRIDE_3).get(), tab.getIconItem().getItem());
    }
}

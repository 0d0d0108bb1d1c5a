/*
 * Builds the mod's single creative tab. Its contents are computed when the tab is shown, from the
 * spec lists, the ModItems maps and the holder lookup it is given. Entries appear in the order
 * they are accepted.
 */
package com.evmelia.registry;

import com.evmelia.config.VapeConfig;
import com.evmelia.crafting.ShishaRecipe;
import com.evmelia.customization.Customization;
import com.evmelia.customization.DripTip;
import com.evmelia.customization.ResinPalette;
import com.evmelia.device.DeviceSpec;
import com.evmelia.device.DeviceSpecs;
import com.evmelia.item.CigarettePackItem;
import com.evmelia.item.LiquidBottleItem;
import com.evmelia.item.LitCigaretteItem;
import com.evmelia.item.ShishaItem;
import com.evmelia.liquid.LiquidContents;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Creative tab registry. Devices are listed in spec order, followed by a filled bottle for every liquid and a shisha for every
 * liquid that makes one.
 */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "evmelia");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.evmelia"))
                    .icon(() -> ModItems.device(DeviceSpecs.NIMBO_STRIDE_3).get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // DeviceSpecs.ALL is iterated directly. DEVICES was filled from this same
                        // list in insertion order, so both give the same order.
                        for (DeviceSpec spec : DeviceSpecs.ALL) {
                            output.accept(ModItems.device(spec).get());
                        }
                        // COILS and CARTRIDGES are LinkedHashMaps behind read-only views, so
                        // values() yields the PartSpecs order.
                        ModItems.COILS.values().forEach(coil -> output.accept(coil.get()));
                        ModItems.CARTRIDGES.values().forEach(cartridge -> output.accept(cartridge.get()));
                        output.accept(ModItems.HEAT_STICK.get());
                        // Adds one filled bottle for each liquid key in the lookup passed to this
                        // build.
                        ModLiquids.allKeys(parameters.holders())
                                .forEach(key -> output.accept(LiquidBottleItem.filled(key)));
                        output.accept(ModItems.EMPTY_LIQUID_BOTTLE.get());
                        output.accept(ModItems.CIGARETTE.get());
                        // The puff count is read from config each time the contents are built, so
                        // a changed value shows on the next rebuild.
                        output.accept(LitCigaretteItem.create(VapeConfig.cigarettePuffs()));
                        // The full pack from CigarettePackItem.full() is listed just before the
                        // pack item's own default stack.
                        output.accept(CigarettePackItem.full());
                        output.accept(ModItems.CIGARETTE_PACK.get());
                        output.accept(ModItems.LIGHTER.get());
                        output.accept(ModItems.MIXING_STATION.get());
                        output.accept(ModItems.MIX_CARD.get());
                        output.accept(ModItems.HOOKAH.get());
                        output.accept(ModItems.WORKSHOP.get());
                        // Adds one drip tip per shape, all black, so no other colour appears here.
                        for (DripTip.Shape shape : DripTip.Shape.values()) {
                            output.accept(Customization.dripTipItem(new DripTip(shape, DyeColor.BLACK)));
                        }
                        output.accept(Customization.blankStickerItem(1));
                        // Adds one panel per ResinPalette constant, in declaration order.
                        for (ResinPalette palette : ResinPalette.values()) {
                            output.accept(Customization.panelItem(palette));
                        }
                        // Each liquid becomes one unit of contents and is kept only if
                        // ShishaRecipe accepts it with this lookup. A liquid without a shisha
                        // recipe therefore gets a bottle above but no shisha here.
                        ModLiquids.allKeys(parameters.holders())
                                .map(key -> new LiquidContents(key, 1))
                                .filter(flavour -> ShishaRecipe.makesShisha(flavour, parameters.holders()))
                                .forEach(flavour -> output.accept(ShishaItem.of(flavour, 1)));
                    })
                    .build());

    private ModCreativeTabs() {
    }
}

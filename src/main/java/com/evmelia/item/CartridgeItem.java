/*
 * Handles a liquid-holding cartridge part, whose fixed CartridgeSpec supplies capacity, power and
 * device family. The fill level, contents, condition and residue are read fresh from the stack on
 * each call, through DeviceLogic, PartTooltips and Residue. The item bar shows fill level instead
 * of wear, and the tooltip is built in a fixed order: spec, power, contents, condition, residue,
 * compatible devices.
 */
package com.evmelia.item;

import com.evmelia.device.CartridgeSpec;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.LiquidHolder;
import com.evmelia.device.Residue;
import com.evmelia.device.Volumes;
import com.evmelia.liquid.LiquidContents;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A cartridge part that holds liquid. The item bar shows how full it is, and the
 * tooltip lists its spec, contents, condition, residue and compatible devices.
 */
public class CartridgeItem extends Item {

    /** {@link #getBarColor} result for the fill bar. */
    private static final int BAR_COLOR = 0x8B5CF6;
    /**
     * Every stack of this item shares this spec, while fill and residue are stored on each
     * ItemStack.
     */
    private final CartridgeSpec spec;

    public CartridgeItem(CartridgeSpec spec, Properties props) {
        // at most 8 cartridges in one inventory slot
        super(props.stacksTo(8));
        this.spec = spec;
    }

    public CartridgeSpec spec() {
        return spec;
    }

    /** The fill fraction is shown as the item's bar, not wear. */
    @Override
    public boolean isBarVisible(ItemStack stack) {
        // A stack without a liquid holder counts as amount 0, so the bar is hidden for it just as
        // for an empty cartridge.
        return DeviceLogic.cartridgeHolder(stack).map(LiquidHolder::amount).orElse(0) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        float fraction = DeviceLogic.cartridgeHolder(stack).map(LiquidHolder::fraction).orElse(0f);
        // Maps the fill fraction onto the 13-pixel bar. At 0.5 the width is round(6.5) = 7. At
        // 0.02 it rounds to 0 and is raised to 1.
        return Math.max(1, Math.round(13f * fraction));
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return BAR_COLOR;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        PartTooltips.addSpecLines(spec, tooltip);
        tooltip.add(Component.translatable("tooltip.evmelia.power_auto", spec.autoWatts())
                .withStyle(ChatFormatting.GRAY));
        // flatMap sends both a missing holder and a holder with no contents to the else branch,
        // which shows only capacity.
        Optional<LiquidContents> contents = DeviceLogic.cartridgeHolder(stack).flatMap(LiquidHolder::contents);
        if (contents.isPresent()) {
            Component juiceName = LiquidTooltips.liquidName(contents.get(), ctx.registries());
            tooltip.add(Component.translatable("tooltip.evmelia.liquid_volume", juiceName,
                    Volumes.ml(contents.get().amount()), Volumes.ml(spec.capacity()))
                    .withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.evmelia.cartridge_empty", Volumes.ml(spec.capacity()))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        PartTooltips.addCondition(stack, tooltip);
        int residue = Residue.get(stack);
        // A residue of 0 adds no line; otherwise Residue.color picks the line's color from the
        // value.
        if (residue > 0) {
            tooltip.add(Component.translatable("tooltip.evmelia.cleanliness_cartridge",
                            Residue.cleanliness(residue), Residue.stateName(residue))
                    .withStyle(style -> style.withColor(Residue.color(residue))));
        }
        PartTooltips.addCompatibleDevices(spec.family(), tooltip);
    }
}

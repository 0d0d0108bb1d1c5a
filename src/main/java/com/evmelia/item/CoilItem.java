/*
 * Handles a coil part built around a fixed CoilSpec. Each bar and tooltip call reads the coil's
 * current durability from the stack through DeviceLogic. WearState turns that durability into both
 * the bar width ratio and the bar color.
 */
package com.evmelia.item;

import com.evmelia.device.CoilSpec;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.WearState;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A coil part. Its bar shows the remaining durability (out of 10000), colored by
 * wear state.
 */
public class CoilItem extends Item {

    /**
     * Every stack of this item shares this spec, while durability is read from each stack.
     */
    private final CoilSpec spec;

    public CoilItem(CoilSpec spec, Item.Properties props) {
        super(props.stacksTo(16));
        this.spec = spec;
    }

    public CoilSpec spec() {
        return spec;
    }

    /** Hidden while the coil is at full durability. */
    @Override
    public boolean isBarVisible(ItemStack stack) {
        // Only a full coil hides the bar.
        return DeviceLogic.durability(stack) < WearState.MAX_DURABILITY;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // This bar has no minimum of 1. Half of WearState.MAX_DURABILITY gives round(6.5) = 7
        // pixels, and durability 0 gives width 0.
        return Math.round(13f * DeviceLogic.durability(stack) / WearState.MAX_DURABILITY);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        // Uses the color that WearState.of assigns to the current durability.
        return WearState.of(DeviceLogic.durability(stack)).color();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        PartTooltips.addSpecLines(spec, tooltip);
        PartTooltips.addCondition(stack, tooltip);
        PartTooltips.addCompatibleDevices(spec.family(), tooltip);
        tooltip.add(Component.translatable("tooltip.evmelia.coil_hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}

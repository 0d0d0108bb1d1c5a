/*
 * Stackable shisha item whose flavour is stored in the LIQUID data component. The of method builds
 * a stack, getName puts the flavour into the item name, and the tooltip adds the mix composition
 * when the flavour has one. Items without the component fall back to the default name and show
 * only the hint.
 */
package com.evmelia.item;

import com.evmelia.liquid.LiquidContents;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A shisha item. Its flavour is stored in the LIQUID component and gives the item its name.
 */
public class ShishaItem extends Item {

    public ShishaItem(Item.Properties properties) {
        super(properties.stacksTo(16));
    }

    public static ItemStack of(LiquidContents flavour, int charges) {
        // charges becomes the stack count rather than a component value, and the item stacks to
        // 16.
        ItemStack stack = new ItemStack(ModItems.SHISHA.get(), charges);
        // The stored flavour is reset to amount 1, so stacks built from the same flavour get the
        // same component whatever amount the source held.
        stack.set(ModDataComponents.LIQUID.get(), flavour.withAmount(1));
        return stack;
    }

    @Override
    public Component getName(ItemStack stack) {
        LiquidContents flavour = stack.get(ModDataComponents.LIQUID.get());
        return flavour == null
                ? super.getName(stack)
                : Component.translatable(getDescriptionId() + ".named", flavour.displayName());
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        LiquidContents flavour = stack.get(ModDataComponents.LIQUID.get());
        if (flavour != null) {
            // The composition line is added only when the flavour carries a mix. The hint line
            // below is always added.
            flavour.mix().ifPresent(mix -> tooltip.add(
                    Component.translatable("tooltip.evmelia.mix_composition", mix.composition()).withStyle(ChatFormatting.GRAY)));
        }
        tooltip.add(Component.translatable("tooltip.evmelia.shisha_hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}

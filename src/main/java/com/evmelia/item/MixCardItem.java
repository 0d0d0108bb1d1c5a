/*
 * Card item that counts as written whenever its MIX_RECIPE data component is present, and
 * isWritten checks only that presence. getName and appendHoverText both read the same component. A
 * blank card keeps the default name and a blank hint. A written card shows the recipe name, the
 * composition in the recipe colour, an optional dye line and a written hint.
 */
package com.evmelia.item;

import com.evmelia.liquid.MixRecipe;
import com.evmelia.registry.ModDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A card that carries a mix recipe in the MIX_RECIPE component. A card without one is blank; a written
 * card takes its name from the recipe.
 */
public class MixCardItem extends Item {

    public MixCardItem(Item.Properties properties) {
        super(properties.stacksTo(16));
    }

    public static boolean isWritten(ItemStack card) {
        return card.has(ModDataComponents.MIX_RECIPE.get());
    }

    @Override
    public Component getName(ItemStack stack) {
        MixRecipe recipe = stack.get(ModDataComponents.MIX_RECIPE.get());
        if (recipe == null) {
            return super.getName(stack);
        }
        // An empty recipe name falls back to an "unnamed" translation instead of giving an empty
        // title.
        Component title = recipe.name().isEmpty()
                ? Component.translatable("item.evmelia.mix_card.unnamed")
                : Component.literal(recipe.name());
        return Component.translatable("item.evmelia.mix_card.written", title);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        MixRecipe recipe = stack.get(ModDataComponents.MIX_RECIPE.get());
        if (recipe == null) {
            tooltip.add(Component.translatable("tooltip.evmelia.mix_card_blank").withStyle(ChatFormatting.DARK_GRAY));
            // Blank cards stop here, so they get no composition or dye lines.
            return;
        }
        tooltip.add(recipe.composition().withStyle(style -> style.withColor(recipe.color())));
        // The dye name is turned into a "color.minecraft." key, which reuses the vanilla dye
        // colour translations.
        recipe.dye().ifPresent(dye -> tooltip.add(
                Component.translatable("tooltip.evmelia.mix_card_dye", Component.translatable("color.minecraft." + dye.getName()))
                        .withStyle(ChatFormatting.GRAY)));
        tooltip.add(Component.translatable("tooltip.evmelia.mix_card_written").withStyle(ChatFormatting.DARK_GRAY));
    }
}

package com.evmelia.crafting;

import com.evmelia.item.MixCardItem;
import com.evmelia.registry.ModRecipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * One written mix card and one or more blank cards give that many written copies. The written
 * card stays in the grid.
 */
public class MixCardCopyRecipe extends CustomRecipe {
    public MixCardCopyRecipe(CraftingBookCategory category) {
        super(category);
    }

    /** The copies the grid makes, or empty unless it holds only cards, exactly one of them written. */
    private static ItemStack result(CraftingInput input) {
        ItemStack written = ItemStack.EMPTY;
        int blanks = 0;
        for (int i = 0; i < input.size(); i++) {
            ItemStack s = input.getItem(i);
            if (s.isEmpty()) continue;
            if (!(s.getItem() instanceof MixCardItem)) return ItemStack.EMPTY;
            if (!MixCardItem.isWritten(s)) blanks++;
            // A second written card rejects the grid.
            else if (written.isEmpty()) written = s;
            else return ItemStack.EMPTY;
        }
        // Each blank card in the grid becomes one copy with the written card's recipe.
        return written.isEmpty() || blanks == 0 ? ItemStack.EMPTY : written.copyWithCount(blanks);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !result(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result(input);
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        NonNullList<ItemStack> leftover = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < input.size(); i++) {
            ItemStack s = input.getItem(i);
            if (s.getItem() instanceof MixCardItem && MixCardItem.isWritten(s)) {
                // The original comes back, so crafting uses up only the blank cards.
                leftover.set(i, s.copyWithCount(1));
            }
        }
        return leftover;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // A written card and a blank one need two slots.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.MIX_CARD_COPY.get();
    }
}

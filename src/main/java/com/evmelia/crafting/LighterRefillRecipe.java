/*
 * Recognises a grid of exactly one lighter and one coal-tagged item and outputs a single copy of
 * that lighter with its fuel set to LighterItem.CAPACITY. find does the recognition for both
 * matches and assemble, returning the lighter stack or empty.
 */
package com.evmelia.crafting;

import com.evmelia.item.LighterItem;
import com.evmelia.registry.ModRecipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** Refills a lighter that is not full to 64 fuel with one coal. */
public class LighterRefillRecipe extends CustomRecipe {
    public LighterRefillRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !find(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        ItemStack lighter = find(input);
        if (lighter.isEmpty()) return ItemStack.EMPTY;
        // Works on a copy so the grid stack is not changed; count 1 gives out one lighter even if
        // the slot held more. Fuel is set to full whatever it was, so a lighter at 10 comes out at
        // CAPACITY.
        ItemStack out = lighter.copyWithCount(1);
        LighterItem.setFuel(out, LighterItem.CAPACITY);
        return out;
    }

    private static ItemStack find(CraftingInput input) {
        ItemStack lighter = ItemStack.EMPTY;
        boolean coal = false;
        for (int i = 0; i < input.size(); i++) {
            ItemStack s = input.getItem(i);
            if (s.isEmpty()) continue;
            // A second lighter or a second coal falls through to the final else and rejects the
            // grid, as does any other item.
            if (s.getItem() instanceof LighterItem && lighter.isEmpty()) lighter = s;
            else if (s.is(ItemTags.COALS) && !coal) coal = true;
            else return ItemStack.EMPTY;
        }
        // A lighter already at CAPACITY does not match, so the recipe only appears when fuel would
        // rise.
        return coal && !lighter.isEmpty() && LighterItem.fuel(lighter) < LighterItem.CAPACITY
                ? lighter : ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.LIGHTER_REFILL.get();
    }
}

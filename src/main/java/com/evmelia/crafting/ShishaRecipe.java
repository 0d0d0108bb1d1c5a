/*
 * Matches a grid of one liquid bottle, two dried kelp and one sugar, and crafts YIELD shisha from
 * that liquid. find parses the grid into the bottle's contents; matches and assemble then also
 * require makesShisha, which looks the liquid up through the registries. getRemainingItems runs
 * separately and puts a bottle holding LIQUID_USED less back in the bottle's slot.
 */
package com.evmelia.crafting;

import com.evmelia.device.LiquidTank;
import com.evmelia.item.ShishaItem;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.liquid.VapeLiquid;
import com.evmelia.registry.ModRecipes;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Two dried kelp, one sugar and one bottle holding at least LIQUID_USED of a
 * liquid make YIELD shisha; the bottle is returned with that amount drawn off.
 */
public class ShishaRecipe extends CustomRecipe {
    /** Liquid drawn from the bottle per craft. */
    public static final int LIQUID_USED = 2_000;
    public static final int YIELD = 4;

    public ShishaRecipe(CraftingBookCategory category) {
        super(category);
    }

    private static Optional<LiquidContents> find(CraftingInput input) {
        LiquidContents use = null;
        int kelp = 0, sugar = 0;
        for (int i = 0; i < input.size(); i++) {
            ItemStack s = input.getItem(i);
            if (s.isEmpty()) continue;
            Optional<LiquidContents> source = LiquidTank.bottleContents(s);
            // Only the first bottle is taken; a later one falls through to the kelp and sugar
            // checks and, if it is neither, ends the match.
            if (source.isPresent() && use == null) use = source.get();
            else if (s.is(Items.DRIED_KELP)) kelp++;
            else if (s.is(Items.SUGAR)) sugar++;
            else return Optional.empty();
        }
        // Counts must be exact: three kelp or two sugar fail, and a bottle holding 1999 has too
        // little.
        return use != null && use.amount() >= LIQUID_USED && kelp == 2 && sugar == 1
                ? Optional.of(use) : Optional.empty();
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // matches reads registries from the level while assemble gets them passed in; both run the
        // same filter, so they agree.
        return find(input).filter(use -> makesShisha(use, level.registryAccess())).isPresent();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return find(input)
                .filter(use -> makesShisha(use, registries))
                .map(use -> ShishaItem.of(use, YIELD))
                .orElse(ItemStack.EMPTY);
    }

    /** Whether the liquid may become shisha; liquids that do not resolve are allowed. */
    public static boolean makesShisha(LiquidContents use, HolderLookup.Provider registries) {
        // An unresolved liquid maps to nothing and orElse(true) lets it through; a resolved one
        // uses its shisha flag.
        return use.resolve(registries).map(VapeLiquid::shisha).orElse(true);
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        NonNullList<ItemStack> leftover = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < input.size(); i++) {
            Optional<LiquidContents> source = LiquidTank.bottleContents(input.getItem(i));
            if (source.isPresent()) {
                // A bottle holding 5000 comes back holding 3000. Every other slot, kelp and sugar
                // included, is left empty.
                leftover.set(i, LiquidTank.createBottle(
                        source.get().withAmount(source.get().amount() - LIQUID_USED)));
            }
        }
        return leftover;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Four ingredients need at least four cells, so a 2x2 grid is the smallest that fits.
        return width * height >= 4;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SHISHA.get();
    }
}

/*
 * Turns a crafting grid into one custom part: result scans the grid once, setting aside at most
 * one dye and collecting every other item, then the kind held by the recipe decides which of those
 * items count. matches and assemble both call result, so a grid is accepted exactly when it yields
 * a non-empty stack, and the stack made is the one that was checked. canCraftInDimensions and
 * getSerializer branch on the same kind.
 */
package com.evmelia.crafting;

import com.evmelia.customization.Customization;
import com.evmelia.customization.DripTip;
import com.evmelia.customization.ResinPalette;
import com.evmelia.item.CustomPartItem;
import com.evmelia.registry.ModRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Crafts drip tips, blank stickers and resin panels. One class serves all
 * three part kinds; the kind picks which grid is accepted.
 */
public class CustomPartRecipe extends CustomRecipe {
    /**
     * Fixed at construction; each instance accepts only grids for this one part kind, and
     * getSerializer picks its serializer from it.
     */
    private final CustomPartItem.Kind kind;

    public CustomPartRecipe(CraftingBookCategory category, CustomPartItem.Kind kind) {
        super(category);
        this.kind = kind;
    }

    /** The part the grid describes, or empty if it describes none. */
    private ItemStack result(CraftingInput input) {
        DyeColor colour = null;
        List<ItemStack> others = new ArrayList<>();

        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack in = input.getItem(slot);
            if (in.isEmpty()) continue;
            if (in.getItem() instanceof DyeItem dye) {
                if (colour != null) return ItemStack.EMPTY;  // only one dye
                colour = dye.getDyeColor();
            } else {
                others.add(in);
            }
        }

        if (colour == null) {
            // Blank stickers are the only part made without a dye.
            return kind == CustomPartItem.Kind.STICKER && isStickerBase(others)
                    ? Customization.blankStickerItem(4) : ItemStack.EMPTY;
        }
        final DyeColor dye = colour;

        return switch (kind) {
            // Exactly one non-dye item, whose material picks the shape: an iron nugget plus red
            // dye gives a CLASSIC red tip, while an unlisted item or a second item gives empty.
            case DRIP_TIP -> others.size() == 1
                    ? DripTip.Shape.madeFrom(others.get(0))
                    .map(shape -> Customization.dripTipItem(new DripTip(shape, dye)))
                    .orElse(ItemStack.EMPTY)
                    : ItemStack.EMPTY;

            // A sticker grid holding a dye never matches, since stickers are only made blank.
            case STICKER -> ItemStack.EMPTY;

            // Two honeycombs and a dye with a matching palette.
            case RESIN_PANEL -> others.size() == 2
                    && others.stream().allMatch(s -> s.is(Items.HONEYCOMB))
                    ? ResinPalette.forDye(dye).map(Customization::panelItem).orElse(ItemStack.EMPTY)
                    : ItemStack.EMPTY;
        };
    }

    /** Exactly one paper and one slime ball. */
    private static boolean isStickerBase(List<ItemStack> others) {
        // Size two plus both anyMatch checks forces one of each; two papers fail the slime-ball
        // check.
        return others.size() == 2
                && others.stream().anyMatch(s -> s.is(Items.PAPER))
                && others.stream().anyMatch(s -> s.is(Items.SLIME_BALL));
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
    public boolean canCraftInDimensions(int width, int height) {
        // The minimum cell count is the number of ingredients: two honeycombs and a dye make
        // three, while the other kinds need one item and a dye, or paper and slime, so two.
        int min = kind == CustomPartItem.Kind.RESIN_PANEL ? 3 : 2;
        return width * height >= min;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return switch (kind) {
            case DRIP_TIP -> ModRecipes.DRIP_TIP.get();
            case STICKER -> ModRecipes.STICKER.get();
            case RESIN_PANEL -> ModRecipes.RESIN_PANEL.get();
        };
    }
}

/*
 * Each test makes a fresh test world, takes its recipe manager and level, and passes hand-placed
 * stacks through craft. craft pads them to a 3x3 grid, looks up the matching crafting recipe, and
 * returns the recipe id, the assembled result and what stays in each grid slot. The tests check
 * the id, the result's item, count and data components, and the leftovers. Near-miss grids must
 * match nothing, which craft reports as null.
 */
package com.evmelia.crafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.customization.DripTip;
import com.evmelia.customization.ResinPalette;
import com.evmelia.device.LiquidTank;
import com.evmelia.item.LighterItem;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.liquid.MixRecipe;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** R1-R6: the mod's recipe files, loaded into the recipe manager, crafted from a 3x3 grid. */
class CraftingTest {
    /**
     * Set by boot before every test and read by craft; level is also passed to assemble for its
     * registry access.
     */
    private RecipeManager recipes;
    private Level level;

    /** What one craft gives: the recipe's id, its result and what stays in the grid. */
    private record Craft(String recipe, ItemStack result, NonNullList<ItemStack> left) {}

    /**
     * Runs before each test, so craft never sees a null manager or level and no test sees stacks
     * or world state left by another.
     */
    @BeforeEach
    void boot() {
        Launcher common = TestWorld.fresh().common;
        recipes = common.recipeManager;
        level = common.level;
    }

    /** Crafts the grid, or null when no recipe matches it. */
    private Craft craft(ItemStack... grid) {
        // Arrays.asList is fixed-size, so it is copied before padding. Slots fill row by row:
        // craft(a, b) puts a in slot 0 and b in slot 1, then adds seven EMPTY stacks.
        List<ItemStack> slots = new ArrayList<>(Arrays.asList(grid));
        while (slots.size() < 9) slots.add(ItemStack.EMPTY);
        // Slot index is row * 3 + column, so a leftover at index i belongs to the i-th stack
        // passed to craft.
        CraftingInput input = CraftingInput.of(3, 3, slots);
        // The id path drops the namespace, so tests compare against names like "shisha". The
        // leftovers come from the same input, so their list lines up with the grid.
        return recipes.getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(h -> new Craft(h.id().getPath(), h.value().assemble(input, level.registryAccess()),
                        recipes.getRemainingItemsFor(RecipeType.CRAFTING, input, level)))
                .orElse(null);
    }

    private static ItemStack dye(DyeColor color) {
        return new ItemStack(DyeItem.byColor(color));
    }

    /**
     * Only the amount varies between bottles: 5000 leaves room to spare, 2000 is exactly enough
     * for shisha, and 1999 is one short.
     */
    private static ItemStack bottle(int amount) {
        return LiquidTank.createBottle(ModLiquids.CHERRY, amount);
    }

    /**
     * The lighter starts at 5 fuel and must come out at 64 on the result. The input stack must
     * keep its 5, so it can go into the later grids unchanged.
     */
    @Test
    void r1LighterRefill() {
        ItemStack lighter = new ItemStack(ModItems.LIGHTER.get());
        LighterItem.setFuel(lighter, 5);
        Craft craft = craft(lighter, new ItemStack(Items.CHARCOAL));
        assertEquals("lighter_refill", craft.recipe());
        assertEquals(64, LighterItem.fuel(craft.result()));
        assertEquals(5, LighterItem.fuel(lighter));
        // Both the charcoal and the old lighter are used up, so every slot comes back empty.
        assertTrue(craft.left().stream().allMatch(ItemStack::isEmpty));
        // A full lighter, a second coal or another item: no refill.
        assertNull(craft(new ItemStack(ModItems.LIGHTER.get()), new ItemStack(Items.COAL)));
        assertNull(craft(lighter, new ItemStack(Items.COAL), new ItemStack(Items.COAL)));
        assertNull(craft(lighter, new ItemStack(Items.STICK)));
    }

    @Test
    void r2ShishaDrawsLiquidFromTheBottle() {
        ItemStack kelp = new ItemStack(Items.DRIED_KELP);
        ItemStack sugar = new ItemStack(Items.SUGAR);
        // Two kelp and one sugar with the bottle make 4 shisha, each carrying cherry at amount 1.
        Craft craft = craft(bottle(5000), kelp, kelp.copy(), sugar);
        assertEquals("shisha", craft.recipe());
        assertEquals(ModItems.SHISHA.get(), craft.result().getItem());
        assertEquals(4, craft.result().getCount());
        assertEquals(new LiquidContents(ModLiquids.CHERRY, 1, Optional.empty()),
                craft.result().get(ModDataComponents.LIQUID.get()));
        // Slot 0 holds the bottle: 5000 - 2000 = 3000 left, so one craft draws 2000.
        assertEquals(3000, LiquidTank.bottleAmount(craft.left().get(0)));
        // A bottle holding just enough comes back as the empty bottle; too little does not match.
        assertEquals(ModItems.EMPTY_LIQUID_BOTTLE.get(), craft(bottle(2000), kelp, kelp, sugar).left().get(0).getItem());
        assertNull(craft(bottle(1999), kelp, kelp, sugar));
        assertNull(craft(bottle(5000), kelp, sugar, sugar));
        // Classic's data says it makes no shisha.
        assertNull(craft(LiquidTank.createBottle(ModLiquids.CLASSIC, 5000), kelp, kelp, sugar));
    }

    @Test
    void r3DripTipTakesShapeFromMaterial() {
        // The dye's colour carries over, and copper gives the WIDE shape.
        Craft craft = craft(dye(DyeColor.BLUE), new ItemStack(Items.COPPER_INGOT));
        assertEquals("drip_tip", craft.recipe());
        assertEquals(new DripTip(DripTip.Shape.WIDE, DyeColor.BLUE), craft.result().get(ModDataComponents.DRIP_TIP.get()));
        // One honeycomb makes a resin tip, not a panel.
        assertEquals(new DripTip(DripTip.Shape.RESIN, DyeColor.RED),
                craft(dye(DyeColor.RED), new ItemStack(Items.HONEYCOMB)).result().get(ModDataComponents.DRIP_TIP.get()));
        // Two dyes plus a stick match no recipe, and neither does paper as the material.
        assertNull(craft(dye(DyeColor.BLUE), dye(DyeColor.RED), new ItemStack(Items.STICK)));
        assertNull(craft(dye(DyeColor.BLUE), new ItemStack(Items.PAPER)));
    }

    @Test
    void r4StickersFromPaperAndSlime() {
        // Slot 1 is left empty between the slime ball and the paper, and the grid still matches.
        Craft craft = craft(new ItemStack(Items.SLIME_BALL), ItemStack.EMPTY, new ItemStack(Items.PAPER));
        assertEquals("sticker", craft.recipe());
        assertEquals(ModItems.STICKER.get(), craft.result().getItem());
        assertEquals(4, craft.result().getCount());
        assertNull(craft.result().get(ModDataComponents.STICKER_IMAGE.get()));
        // An extra dye stops the match, and two papers without slime match nothing.
        assertNull(craft(new ItemStack(Items.PAPER), new ItemStack(Items.SLIME_BALL), dye(DyeColor.BLUE)));
        assertNull(craft(new ItemStack(Items.PAPER), new ItemStack(Items.PAPER)));
    }

    @Test
    void r5ResinPanelNeedsADyeWithAPalette() {
        ItemStack comb = new ItemStack(Items.HONEYCOMB);
        // Purple dye between two honeycombs gives the AMETHYST palette.
        Craft craft = craft(comb, dye(DyeColor.PURPLE), comb.copy());
        assertEquals("resin_panel", craft.recipe());
        assertEquals(ResinPalette.AMETHYST, craft.result().get(ModDataComponents.RESIN_PANEL.get()));
        // White dye has no palette, so the same layout matches nothing.
        assertNull(craft(comb, dye(DyeColor.WHITE), comb));
        assertNull(craft(comb, dye(DyeColor.BLUE), new ItemStack(Items.STICK)));
    }

    @Test
    void r6MixCardCopyKeepsTheOriginal() {
        // A single flavour, mango at 2, named "Sunset" with colour 0xFFAA00. The whole record is
        // compared against the copies below.
        MixRecipe mix = new MixRecipe(List.of(new MixRecipe.Flavour(ModLiquids.MANGO, 2)), Optional.empty(), "Sunset", 0xFFAA00);
        ItemStack written = new ItemStack(ModItems.MIX_CARD.get());
        written.set(ModDataComponents.MIX_RECIPE.get(), mix);
        ItemStack blank = new ItemStack(ModItems.MIX_CARD.get());
        // The written card sits between two blanks.
        Craft craft = craft(blank, written, blank.copy());
        assertEquals("mix_card_copy", craft.recipe());
        // The result count is 2, one for each blank card.
        assertEquals(2, craft.result().getCount());
        assertEquals(mix, craft.result().get(ModDataComponents.MIX_RECIPE.get()));
        // The written card returns in grid slot 1 with its recipe unchanged, while both blanks in
        // slots 0 and 2 are used up.
        assertEquals(mix, craft.left().get(1).get(ModDataComponents.MIX_RECIPE.get()));
        assertTrue(craft.left().get(0).isEmpty() && craft.left().get(2).isEmpty());
        // Two written cards, no blank one, or another item: no copy.
        assertNull(craft(written, written.copy(), blank));
        assertNull(craft(written));
        assertNull(craft(written, blank, new ItemStack(Items.PAPER)));
    }
}

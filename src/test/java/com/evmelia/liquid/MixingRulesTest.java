package com.evmelia.liquid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evmelia.TestWorld;
import com.evmelia.device.LiquidTank;
import com.evmelia.liquid.Mixing.Status;
import com.evmelia.registry.ModLiquids;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The rules the mixing station's plan rests on (M2, M3): what is refused, and how the batch is split. */
class MixingRulesTest {
    private static final int[] ONES = {1, 1, 1};

    private static ItemStack dye(DyeColor color) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(color.getName() + "_dye")));
    }

    @Test
    void planRefusesWhatCannotBeMixedAndSplitsTheBatch() {
        HolderLookup.Provider reg = TestWorld.fresh().common.level.registryAccess();
        ItemStack s = LiquidTank.createBottle(ModLiquids.STRAWBERRY, 10000);
        ItemStack m = LiquidTank.createBottle(ModLiquids.MANGO, 10000);
        ItemStack c = LiquidTank.createBottle(ModLiquids.CHERRY, 10000);

        assertEquals(Status.NEEDS_SECOND_FLAVOUR, Mixing.plan(List.of(s), ONES, ItemStack.EMPTY, "", null, reg).status());
        // One flavour with a dye only recolours it.
        assertEquals(Status.READY, Mixing.plan(List.of(s), ONES, dye(DyeColor.RED), "", null, reg).status());
        // Three equal parts: the rounding remainder goes to the first slot.
        Mixing.Plan three = Mixing.plan(List.of(s, m, c), ONES, ItemStack.EMPTY, "", null, reg);
        assertArrayEquals(new int[] {3334, 3333, 3333}, three.take());
        assertEquals(List.of(34, 33, 33), three.mix().shares().stream().map(LiquidMix.Share::percent).toList());

        // A mix cannot be mixed again, unless its slot is set to no parts.
        ItemStack mixed = LiquidTank.createBottle(LiquidContents.of(three.mix(), 10000));
        assertEquals(Status.MIX_IN_SLOT, Mixing.plan(List.of(s, m, mixed), ONES, ItemStack.EMPTY, "", null, reg).status());
        assertEquals(Status.READY, Mixing.plan(List.of(s, m, mixed), new int[] {1, 1, 0}, ItemStack.EMPTY, "", null, reg).status());

        // With a card: its flavours and dye must be there; a repeated flavour gives once; the card's name wins.
        MixRecipe card = new MixRecipe(List.of(new MixRecipe.Flavour(ModLiquids.STRAWBERRY, 2),
                new MixRecipe.Flavour(ModLiquids.MANGO, 1)), Optional.of(DyeColor.BLUE), "Berry", 0);
        assertEquals(Status.MISSING_FLAVOUR, Mixing.plan(List.of(s), ONES, dye(DyeColor.BLUE), "", card, reg).status());
        assertEquals(Status.MISSING_DYE, Mixing.plan(List.of(s, m), ONES, dye(DyeColor.RED), "", card, reg).status());
        Mixing.Plan carded = Mixing.plan(List.of(s, s, m), ONES, dye(DyeColor.BLUE), "Other", card, reg);
        assertArrayEquals(new int[] {2, 0, 1}, carded.parts());
        assertArrayEquals(new int[] {6667, 0, 3333}, carded.take());
        assertEquals("Berry", carded.mix().name());

        // Too little is refused only when amounts are checked (a card can be written from a short bottle).
        List<ItemStack> shortOne = List.of(s, LiquidTank.createBottle(ModLiquids.MANGO, 1000));
        assertEquals(Status.NOT_ENOUGH_LIQUID, Mixing.plan(shortOne, ONES, ItemStack.EMPTY, "", null, reg).status());
        assertEquals(Status.READY, Mixing.plan(shortOne, ONES, ItemStack.EMPTY, "", null, reg, false).status());
    }
}

package com.evmelia.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evmelia.TestWorld;
import com.evmelia.device.LiquidTank;
import com.evmelia.menu.MixingTest;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.ClientLauncher;

import org.junit.jupiter.api.Test;

/** M4: the mixing screen's status line and the share of each row. */
class MixingScreenTest {
    @Test
    void showsTheStatusAndEachRowsShareInMl() {
        ClientLauncher c = TestWorld.fresh();
        MixingTest.open(c, LiquidTank.createBottle(ModLiquids.STRAWBERRY, 10000),
                LiquidTank.createBottle(ModLiquids.MANGO, 6000), new ItemStack(ModItems.EMPTY_LIQUID_BOTTLE.get()));
        Map<String, Integer> colours = new LinkedHashMap<>();
        c.minecraft.render(0).bufferSource().drawn("text").forEach(d -> colours.put(d.text(), d.color()));

        // 18 glyphs fit a row before the "…" (the stand-in font is 6 px a glyph): percent, ml needed, ml held.
        assertEquals(0xFF9A9AAB, colours.get("50%: needs 5 of 10…"), colours.toString());
        assertEquals(0xFF9A9AAB, colours.get("50%: needs 5 of 6 …"));
        assertEquals(0xFF4ADE80, colours.get("Ready: Mango +"));
        assertEquals(0xFF4ADE80, colours.get("Strawberry"));
    }
}

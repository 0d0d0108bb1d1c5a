/*
 * Checks two ways a world saved under the old mod id carries over. First, a stack whose id,
 * component key and liquid value all use the old namespace parses into this mod's bottle, with its
 * liquid rewritten. Second, a world reported as containing the old mod gets its old server config
 * copied to the new file name, and only once.
 */
package com.evmelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evmelia.config.VapeConfig;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** O3: data saved by the old vapemod loads under evmelia. */
class LegacyIdsTest {
    @Test
    void oldStackLoadsUnderNewIdsWithItsLiquidRewritten() {
        // Each test starts from a fresh world, so state from earlier tests, including config, does
        // not leak in.
        var launcher = TestWorld.fresh().common;
        CompoundTag liquid = new CompoundTag();
        liquid.putString("liquid", "vapemod:cherry");
        liquid.putInt("amount", 500);
        CompoundTag components = new CompoundTag();
        components.put("vapemod:liquid", liquid);
        CompoundTag saved = new CompoundTag();
        // Shaped like a saved stack: an id, a count and a components map keyed by component id.
        saved.putString("id", "vapemod:liquid_bottle");
        saved.putInt("count", 1);
        saved.put("components", components);

        // Parsing takes the launcher's registry access so the liquid id can be looked up;
        // orElseThrow fails the test if the stack cannot be parsed.
        ItemStack stack = ItemStack.parse(launcher.registryAccess, saved).orElseThrow();
        assertEquals(ModItems.LIQUID_BOTTLE.get(), stack.getItem());
        // Both the rewritten liquid and its amount must survive; the amount stays 500.
        assertEquals(ModLiquids.CHERRY, stack.get(ModDataComponents.LIQUID.get()).liquid());
        assertEquals(500, stack.get(ModDataComponents.LIQUID.get()).amount());
    }

    @Test
    void oldServerConfigIsCopiedOnceOnModMismatch() throws Exception {
        var launcher = TestWorld.fresh().common;
        try {
            Path world = Files.createTempDirectory("evmelia-old-world");
            Path configs = Files.createDirectories(world.resolve("serverconfig"));
            Files.writeString(configs.resolve("vapemod-server.toml"), "[cigarettes]\npuffsPerCigarette = 3\n");
            // The mod map says the world was last saved with the old mod, which is the mismatch
            // that triggers the copy.
            launcher.openWorld(world, Map.of("vapemod", "1.4"));
            // The value 3 is checked through the live config accessor as well as in the copied
            // file's text.
            assertEquals(3, VapeConfig.cigarettePuffs());
            assertEquals("[cigarettes]\npuffsPerCigarette = 3\n", Files.readString(configs.resolve("evmelia-server.toml")));

            // A world that already has the new file keeps it.
            Files.writeString(configs.resolve("vapemod-server.toml"), "[cigarettes]\npuffsPerCigarette = 5\n");
            // The old file now says 5, but the result is still 3, because the new file already
            // exists and is not overwritten.
            launcher.openWorld(world, Map.of("vapemod", "1.4"));
            assertEquals(3, VapeConfig.cigarettePuffs());
        } finally {
            // Reboots into a default world so the copied config does not reach later tests.
            TestWorld.fresh();
        }
    }
}

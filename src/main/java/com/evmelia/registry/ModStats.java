/*
 * Adds one custom statistic per VapeTrick other than NONE. The static block queues each trick's id
 * in the register, and createStats later creates the Stat objects with the default formatter.
 */
package com.evmelia.registry;

import com.evmelia.vaping.VapeTrick;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.StatFormatter;
import net.minecraft.stats.Stats;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModStats {

    public static final DeferredRegister<ResourceLocation> STATS =
        DeferredRegister.create(Registries.CUSTOM_STAT, "evmelia");

    static {
        // Register a stat for every trick except NONE when the class is loaded.
        for (VapeTrick trick : VapeTrick.values()) {
            if (trick == VapeTrick.NONE) continue;
            STATS.register(trick.stat().getPath(), trick::stat);
        }
    }

    private ModStats() {}

    /**
     * Stats.CUSTOM.get looks the id up in the custom stat registry, so this must run after STATS
     * has been registered. It skips NONE to match the entries the static block queued.
     */
    public static void createStats() {
        for (VapeTrick trick : VapeTrick.values()) {
            if (trick == VapeTrick.NONE) continue;
            Stats.CUSTOM.get(trick.stat(), StatFormatter.DEFAULT);
        }
    }
}

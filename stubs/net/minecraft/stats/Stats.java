// Stand-in for Minecraft's Stats: the stat types EvmeLia uses.
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Stats {
    /**
     * Only these two stat types exist here.
     */
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>("minecraft.custom", BuiltInRegistries.CUSTOM_STAT);
    public static final StatType<Item> ITEM_USED = new StatType<>("minecraft.used", BuiltInRegistries.ITEM);

    private Stats() {}
}

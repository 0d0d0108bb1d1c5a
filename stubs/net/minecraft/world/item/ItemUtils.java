// Stand-in for Minecraft's ItemUtils: swapping one used-up item for its filled result.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    private ItemUtils() {}

    /**
     * Uses one of {@code empty} (not in creative) and hands out {@code filled}: as the new held stack when nothing
     * is left, else into the inventory or dropped. In creative with {@code preventDuplicates}, an item already
     * carried is not given again.
     */
    public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled, boolean preventDuplicates) {
        boolean creative = player.hasInfiniteMaterials();
        if (preventDuplicates && creative) {
            var inventory = player.getInventory();
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                if (ItemStack.isSameItemSameComponents(inventory.getItem(i), filled)) return empty;
            }
            inventory.add(filled);
            return empty;
        }
        empty.shrink(1);
        if (empty.isEmpty()) return filled;
        if (!player.getInventory().add(filled)) player.drop(filled, false);
        return empty;
    }
}

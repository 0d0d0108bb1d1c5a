// Stand-in for Minecraft's Container: only what EvmeLia calls, plain but working.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    int DEFAULT_MAX_STACK_SIZE = 99;

    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    default int getMaxStackSize() { return DEFAULT_MAX_STACK_SIZE; }

    default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    void setChanged();

    boolean stillValid(Player player);

    default void startOpen(Player player) {}

    default void stopOpen(Player player) {}

    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

    void clearContent();

    /** A block entity's container is usable while it is in place and the player is within 8 blocks of it. */
    static boolean stillValidBlockEntity(BlockEntity be, Player player) {
        var level = be.getLevel();
        return level != null && level.getBlockEntity(be.getBlockPos()) == be
                && player.position().distanceToSqr(be.getBlockPos().getCenter()) <= 64.0;
    }
}

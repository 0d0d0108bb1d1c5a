// Stand-in for Minecraft's Containers: spilling a container's items into the world.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    /** Every stack leaves the container as a dropped item near the block's centre. */
    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (stack.isEmpty()) continue;
            double x = pos.getX() + 0.25 + level.random.nextDouble() * 0.5;
            double y = pos.getY() + 0.25 + level.random.nextDouble() * 0.5;
            double z = pos.getZ() + 0.25 + level.random.nextDouble() * 0.5;
            level.addFreshEntity(new ItemEntity(level, x, y, z, stack.split(stack.getCount())));
        }
    }
}

// Stand-in for Minecraft's LevelRenderer: only the packed light at a block (no light engine: open sky 15, covered 0, no block light).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public final class LevelRenderer {
    private LevelRenderer() {
    }

    public static int getLightColor(BlockGetter level, BlockPos pos) {
        for (int up = 1; up <= 64; up++) {
            if (!level.getBlockState(pos.above(up)).isAir()) return LightTexture.pack(0, 0);
        }
        return LightTexture.pack(0, 15);
    }
}

package com.evmelia.registry;

import com.evmelia.block.HookahBlock;
import com.evmelia.block.MixingStationBlock;
import com.evmelia.block.WorkshopBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's three blocks. ModItems names a block item after each holder and ModBlockEntities binds
 * its types to them, so the paths here are also the item and block entity ids.
 */
public final class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("evmelia");

    public static final DeferredBlock<MixingStationBlock> MIXING_STATION =
            BLOCKS.register("mixing_station", () -> new MixingStationBlock(BlockBehaviour.Properties.of().strength(2.5F)));

    /**
     * The hookah is not a full cube and stands taller than one block, so it must not hide the
     * faces of its neighbours.
     */
    public static final DeferredBlock<HookahBlock> HOOKAH =
            BLOCKS.register("hookah", () -> new HookahBlock(BlockBehaviour.Properties.of().strength(1.5F).noOcclusion()));

    public static final DeferredBlock<WorkshopBlock> WORKSHOP =
            BLOCKS.register("workshop", () -> new WorkshopBlock(BlockBehaviour.Properties.of().strength(2.5F)));

    private ModBlocks() {
    }
}

/*
 * Registers the block entity types for the mixing station and the hookah, each bound to its one
 * block from ModBlocks.
 */
package com.evmelia.registry;

import com.evmelia.block.HookahBlockEntity;
import com.evmelia.block.MixingStationBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "evmelia");

    /**
     * ModBlocks.MIXING_STATION.get() runs only when this supplier is called during registration,
     * after blocks exist, not when the class loads.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MixingStationBlockEntity>> MIXING_STATION =
            BLOCK_ENTITIES.register("mixing_station", () -> BlockEntityType.Builder
                    .of(MixingStationBlockEntity::new, ModBlocks.MIXING_STATION.get())
                    .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HookahBlockEntity>> HOOKAH =
            BLOCK_ENTITIES.register("hookah", () -> BlockEntityType.Builder
                    .of(HookahBlockEntity::new, ModBlocks.HOOKAH.get())
                    .build(null));

    private ModBlockEntities() {
    }
}

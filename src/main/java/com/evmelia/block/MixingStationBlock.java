/*
 * Ties the mixing station to its block entity: placing the block creates one, an empty-hand use by
 * a server player opens that entity's menu with the mix name sent along, and replacing the block
 * with a different block spills the entity's items. The codec rebuilds the block from its
 * properties alone.
 */
package com.evmelia.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The mixing station block. The inventory, parts and mix name live in MixingStationBlockEntity.
 */
public class MixingStationBlock extends BaseEntityBlock {
    /**
     * simpleCodec carries only the block properties, which is all the one-argument constructor
     * needs.
     */
    public static final MapCodec<MixingStationBlock> CODEC = simpleCodec(MixingStationBlock::new);

    public MixingStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as invisible by default, so the block model has to be asked for
        // here.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MixingStationBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Without a mixing station entity at this position there is no menu to open, so the use
        // passes on to other handling.
        if (!(level.getBlockEntity(pos) instanceof MixingStationBlockEntity station)) {
            return InteractionResult.PASS;
        }
        // The mix name goes with the opening, because MixingMenu.fromNetwork reads it back as one
        // string of at most 96 characters.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(station, buffer -> buffer.writeUtf(station.mixName()));
        }
        // Success is returned on the client as well, where no menu is opened, so the hand swings
        // and no other interaction is tried.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs before super, while the block entity still holds the bottles, dye and card.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof MixingStationBlockEntity station) {
            // The same-block check keeps the items when only the block's state changes.
            Containers.dropContents(level, pos, station);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}

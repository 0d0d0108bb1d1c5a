package com.evmelia.block;

import com.evmelia.menu.WorkshopMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The workshop block. It stores nothing: the device sits in the menu and goes back to the player
 * when the menu closes.
 */
public class WorkshopBlock extends Block {
    private static final Component TITLE = Component.translatable("container.evmelia.workshop");

    public WorkshopBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The workshop menu is a plain menu type, so nothing is written with the opening. The
        // level access lets stillValid check this block and lets the menu hand items back.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (containerId, inventory, p) -> new WorkshopMenu(containerId, inventory, ContainerLevelAccess.create(level, pos)),
                    TITLE));
        }
        return InteractionResult.SUCCESS;
    }
}

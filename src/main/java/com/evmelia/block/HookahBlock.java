/*
 * Hookah block whose lit flag and coal count (0 to 3) live in the block state, while its contents
 * and logic live in HookahBlockEntity, which ticks on the server only. Clicks with an item go
 * through useItemOn in fixed priority: a hose is handed back, an igniter lights an unlit hookah,
 * and bowl or coal items are loaded. Empty-hand or sneaking clicks fall through to useWithoutItem,
 * which opens the menu when sneaking and otherwise gives the player a hose. Breaking the block
 * drops its contents.
 */
package com.evmelia.block;

import com.mojang.serialization.MapCodec;
import com.evmelia.item.HookahHoseItem;
import com.evmelia.item.LighterItem;
import com.evmelia.registry.ModBlockEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class HookahBlock extends BaseEntityBlock {
    public static final MapCodec<HookahBlock> CODEC = simpleCodec(HookahBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /**
     * Coal count from 0 to 3, stored in the block state.
     */
    public static final IntegerProperty COALS = IntegerProperty.create("coals", 0, 3);

    // Stacked boxes approximating the hookah model: base, neck, stem, tray and bowl.
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(4.2, 0, 4.2, 11.8, 9.4, 11.8),
            Block.box(6.0, 9.4, 6.0, 10.0, 11.5, 10.0),
            Block.box(7.4, 11.5, 7.4, 8.6, 19.6, 8.6),
            Block.box(4.1, 19.6, 4.1, 11.9, 20.0, 11.9),
            Block.box(6.5, 20.0, 6.5, 9.5, 24.0, 9.5)
    );

    public HookahBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Both properties must be added in createBlockStateDefinition, or setValue here throws
        // IllegalArgumentException.
        registerDefaultState(stateDefinition.any()
                .setValue(LIT, false)
                .setValue(COALS, 0));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, COALS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape, so without MODEL the block's
        // model would not be drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HookahBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; on the server createTickerHelper returns one only when the type
        // is the HOOKAH type, and null otherwise.
        return level.isClientSide()
                ? null
                : createTickerHelper(type, ModBlockEntities.HOOKAH.get(), HookahBlockEntity::serverTick);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof HookahBlockEntity hookah)) {
            // Passing to the default interaction lets useWithoutItem handle the click.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The hose check comes first, so a held hose never lights or loads the hookah.
        if (stack.getItem() instanceof HookahHoseItem) {
            if (!level.isClientSide()) {
                HookahHoseItem.giveBack(player, stack);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // When the hookah is already lit, an igniter is not consumed here and falls through to the
        // loading checks below.
        if (LighterItem.canIgnite(stack) && !hookah.isLit()) {
            if (!level.isClientSide() && !hookah.light(player, hand)) {
                // When light fails, the block entity's status message is shown grey on the action
                // bar (the true flag).
                player.displayClientMessage(hookah.status().message().copy().withStyle(ChatFormatting.GRAY), true);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        if (HookahBlockEntity.accepts(HookahBlockEntity.BOWL, stack)
                || HookahBlockEntity.accepts(HookahBlockEntity.COALS, stack)) {
            if (!level.isClientSide()) {
                // accepts is checked again to pick the target; a stack that fits both the bowl and
                // the coals goes to the bowl.
                boolean loaded = HookahBlockEntity.accepts(HookahBlockEntity.BOWL, stack) ? hookah.packBowl(stack) : hookah.addCoals(stack);
                if (loaded) {
                    // A null player plays the sound for everyone nearby, the clicking player
                    // included.
                    level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.6F, 1.2F);
                }
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof HookahBlockEntity hookah)) {
            return InteractionResult.PASS;
        }
        // Sneaking continues whatever is held; without sneaking, only an empty main hand
        // continues.
        if (!player.isSecondaryUseActive() && !player.getMainHandItem().isEmpty()) {
            // Holding an item without sneaking leaves the click to that item.
            return InteractionResult.PASS;
        }
        // The menu and the hose are handled only on the server; the client still returns SUCCESS
        // so the arm swings.
        if (player instanceof ServerPlayer serverPlayer) {
            if (player.isSecondaryUseActive()) {
                serverPlayer.openMenu(hookah);
            } else {
                HookahHoseItem.take(serverPlayer, hookah);
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // When lit, roughly one animate tick in three makes smoke.
        if (!state.getValue(LIT) || random.nextInt(3) != 0) {
            return;
        }
        // Smoke starts at the block centre with a Gaussian x/z jitter (0.04 standard deviation)
        // and rises slowly; a height of 1.55 sits just above the bowl top at 24/16 = 1.5.
        level.addParticle(
                ParticleTypes.SMOKE,
                pos.getX() + 0.5D + random.nextGaussian() * 0.04D,
                pos.getY() + 1.55D,
                pos.getZ() + 0.5D + random.nextGaussian() * 0.04D,
                0.0D,
                0.01D,
                0.0D
        );
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents drop only when the block itself is replaced, not when only its state changes,
        // such as LIT or COALS updating.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof HookahBlockEntity hookah) {
            Containers.dropContents(level, pos, hookah);
        }
        // The super call runs after the drop, so the block entity is still present while its
        // contents are read.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}

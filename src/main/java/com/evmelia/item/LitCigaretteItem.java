/*
 * Models a lit cigarette whose remaining puffs are stored in the CIGARETTE_PUFFS data component,
 * starting at eight. Using it starts a channelled draw that lasts up to the configured maximum.
 * Releasing after the minimum draw, or holding to the end, calls puff. On the server, puff burns
 * one puff, scales the exhale strength by how long the draw lasted, and applies a cooldown to
 * players. burnPuff shrinks the stack when the count reaches zero, so callers go by its returned
 * count. On the client, a held cigarette gives off idle smoke, and the item bar shows the puffs
 * left.
 */
package com.evmelia.item;

import com.evmelia.config.VapeConfig;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.vaping.PuffEffects;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * A lit cigarette holds a number of puffs and is used up after the last one. Drawing is a channel:
 * hold use, and the longer it is held, the stronger the puff.
 */
public class LitCigaretteItem extends Item {

    /** Puffs in a full cigarette. */
    public static final int DEFAULT_PUFFS = 8;

    private static final int SMOKE_COLOR = 0xC9C9C9;
    private static final float SMOKE_SCALE = 0.8f;
    private static final int BAR_COLOR = 0xF59E0B;

    public LitCigaretteItem(Item.Properties properties) {
        // A stack size of one keeps one puff count per item, and each new stack starts at
        // DEFAULT_PUFFS until create or burnPuff writes another value.
        super(properties.stacksTo(1).component(ModDataComponents.CIGARETTE_PUFFS.get(), DEFAULT_PUFFS));
    }

    public static ItemStack create(int puffs) {
        ItemStack stack = new ItemStack(ModItems.LIT_CIGARETTE.get());
        // Clamped to at least one, so create(0) or a negative count still yields a cigarette with
        // one puff instead of a spent item.
        stack.set(ModDataComponents.CIGARETTE_PUFFS.get(), Math.max(1, puffs));
        return stack;
    }

    public static int puffs(ItemStack stack) {
        // A missing component reads as 0 and a stored negative is floored to 0, so callers treat
        // any value at or below 0 as spent.
        return Math.max(0, stack.getOrDefault(ModDataComponents.CIGARETTE_PUFFS.get(), 0));
    }

    /**
     * Burns one puff. A spent cigarette is consumed.
     *
     * @return the puffs left (0 means the item is gone)
     */
    public static int burnPuff(ItemStack stack) {
        // Example: 3 becomes 2 and is stored. 1 becomes 0, and instead of writing 0 the stack is
        // shrunk by one, which empties a stack of one.
        int left = Math.max(0, puffs(stack) - 1);
        if (left == 0) {
            stack.shrink(1);
        } else {
            stack.set(ModDataComponents.CIGARETTE_PUFFS.get(), left);
        }
        return left;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A spent stack fails the use, so no draw starts and no draw-start effects play.
        if (puffs(stack) <= 0) {
            return InteractionResultHolder.fail(stack);
        }
        // Draw-start effects run only on the server, while startUsingItem runs on both sides so
        // the channel begins everywhere.
        if (level instanceof ServerLevel serverLevel) {
            PuffEffects.onDrawStart(serverLevel, player);
        }
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // The use lasts exactly the maximum draw, so finishUsingItem fires only when the player
        // holds for the full configured length.
        return VapeConfig.maxDrawTicks();
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // timeLeft counts down from getUseDuration, so the difference is the number of ticks held.
        // For example, a maximum of 40 with timeLeft 25 gives 15. Draws shorter than minDrawTicks
        // burn nothing.
        int duration = getUseDuration(stack, entity) - timeLeft;
        if (duration >= VapeConfig.minDrawTicks()) {
            puff(stack, level, entity, duration);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Holding to the end counts as a full-length draw, which gives strength 1.
        puff(stack, level, entity, getUseDuration(stack, entity));
        // The same stack is returned even when the last puff has just emptied it.
        return stack;
    }

    private void puff(ItemStack stack, Level level, LivingEntity entity, int duration) {
        // Client calls and spent stacks do nothing, so effects, sound and cooldown happen only on
        // the server.
        if (!(level instanceof ServerLevel serverLevel) || puffs(stack) <= 0) {
            return;
        }
        int left = burnPuff(stack);
        // Strength is the draw ticks divided by the maximum, clamped to 0..1. For example, 15 of
        // 40 gives 0.375.
        float strength = Mth.clamp(duration / (float) VapeConfig.maxDrawTicks(), 0.0f, 1.0f);
        PuffEffects.exhale(serverLevel, entity, SMOKE_COLOR, SMOKE_SCALE, strength);

        // The extinguish sound plays only on the puff that empties the cigarette.
        if (left == 0) {
            serverLevel.playSound(null, entity.getX(), entity.getEyeY(), entity.getZ(),
                    SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.3f, 1.8f);
        }
        if (entity instanceof Player player) {
            // Only players get the cooldown and the used-item stat, so other living entities can
            // puff with no cooldown.
            player.getCooldowns().addCooldown(this, VapeConfig.puffCooldownTicks());
            player.awardStat(Stats.ITEM_USED.get(this));
        }
    }

    /** Smoke curls off a held cigarette. */
    @SuppressWarnings("deprecation")
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Smoke is client-only and stops while any item is being used, including during a draw.
        if (!level.isClientSide() || !(entity instanceof LivingEntity living) || living.isUsingItem()) {
            return;
        }
        // Stacks are compared by reference, so only the exact instance held in a hand smokes and a
        // copy in another slot does not.
        boolean mainHand = living.getMainHandItem() == stack;
        if (!mainHand && living.getOffhandItem() != stack) {
            return;
        }
        // Smoke is emitted on about one tick in six.
        if (level.getRandom().nextInt(6) != 0) {
            return;
        }
        // The offhand uses the arm opposite the main arm. side is +1 for the right arm and -1 for
        // the left.
        HumanoidArm arm = mainHand ? living.getMainArm() : living.getMainArm().getOpposite();
        float side = arm == HumanoidArm.RIGHT ? 1.0f : -1.0f;
        float yawRad = living.yBodyRot * Mth.DEG_TO_RAD;
        // Using body yaw, the point is shifted 0.38 blocks toward the holding arm and 0.35 blocks
        // in the facing direction. Its height is 45% of the bounding box.
        double x = living.getX() - Mth.cos(yawRad) * side * 0.38 - Mth.sin(yawRad) * 0.35;
        double z = living.getZ() - Mth.sin(yawRad) * side * 0.38 + Mth.cos(yawRad) * 0.35;
        double y = living.getY() + living.getBbHeight() * 0.45;
        level.addParticle(ParticleTypes.SMOKE, x, y, z, 0.0, 0.015, 0.0);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The divisor is the larger of the current puffs and the configured full count, so an
        // overfilled cigarette shows a full bar. For example, 3 of 8 gives round(4.875) = 5 of 13.
        // The width is never below 1.
        int max = Math.max(puffs(stack), VapeConfig.cigarettePuffs());
        return Math.max(1, Math.round(13.0f * puffs(stack) / max));
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return BAR_COLOR;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.evmelia.puffs_left", puffs(stack)).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.evmelia.puff_hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}

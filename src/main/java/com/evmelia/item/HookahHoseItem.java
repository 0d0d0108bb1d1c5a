/*
 * Lets a player carry a hose tied to one hookah block entity and draw puffs through it. take
 * reserves a seat on the hookah and puts a hose stack in the player's main hand that carries the
 * hookah's GlobalPos. Every later step finds the hookah again through that link, via hookahOf and
 * validHookah. validHookah also requires that the hookah still holds the player's UUID and is
 * within HOSE_RANGE. The length of each draw, counted on release or at full duration, scales the
 * exhaled vapor. The seat is released and the stack emptied when the hose is given back, drifts
 * out of reach or is dropped.
 */
package com.evmelia.item;

import com.evmelia.block.HookahBlockEntity;
import com.evmelia.config.VapeConfig;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.liquid.VapeLiquid;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModSounds;
import com.evmelia.vaping.PuffEffects;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A hose that keeps every puff tethered to one hookah. */
public class HookahHoseItem extends Item {

    /**
     * Vapor amount for a full-length draw; puff scales it down to 35% of this for a zero-length
     * draw.
     */
    private static final float HOOKAH_VAPOR = 4.5F;
    /**
     * Fallback vapor color when the hookah has no flavour or it does not resolve; smokeColor
     * leaves it unchanged because each channel already equals the washout value.
     */
    private static final int PLAIN_SMOKE = 0xEDEDED;

    public HookahHoseItem(Item.Properties properties) {
        super(properties.stacksTo(1));
    }

    /** Hands a player a hose linked to this hookah, if a hose is free. */
    public static void take(final ServerPlayer player, final HookahBlockEntity hookah) {
        final HookahBlockEntity.Status status = hookah.status();
        // Any status other than READY is shown in the action bar as that status's own message, and
        // no seat is taken.
        if (status != HookahBlockEntity.Status.READY) {
            player.displayClientMessage(status.message().copy().withStyle(ChatFormatting.GRAY), true);

            return;
        }

        // Silently refuses a second hose for the same player, and refuses an occupied main hand
        // because the new stack would replace whatever is there.
        if (hookah.holds(player.getUUID()) || !player.getMainHandItem().isEmpty()) return;

        // takeHose reserves a seat for this player; a negative result means no free hose, and
        // nothing is handed out.
        if (hookah.takeHose(player) < 0) {
            player.displayClientMessage(Component.translatable("hookah.evmelia.no_free_hose")
                .withStyle(ChatFormatting.GRAY), true);

            return;
        }

        final ItemStack hose = new ItemStack(ModItems.HOOKAH_HOSE.get());
        // The link stores both dimension and position; hookahOf resolves the hookah from it later.
        hose.set(ModDataComponents.HOSE_LINK.get(), hookah.globalPos());
        player.setItemInHand(InteractionHand.MAIN_HAND, hose);
        player.level().playSound(null, hookah.getBlockPos(), ModSounds.HOOKAH_BUBBLE.get(),
            SoundSource.BLOCKS, 0.4F, 1.3F);
    }

    /** Releases the hose's seat and destroys the tether. */
    public static void giveBack(final Player player, final ItemStack hose) {
        // If the hookah cannot be found (unlinked, other dimension, unloaded), no seat is
        // released, but the stack is still emptied.
        hookahOf(player.level(), hose).ifPresent(hookah -> hookah.releaseHose(player.getUUID()));
        hose.setCount(0);
    }

    /** Whether the player carries a hose tethered to this exact hookah. */
    public static boolean hasHoseOf(final Player player, final GlobalPos pos) {
        // Scans every inventory slot, not just the hands, and matches both the item type and the
        // exact dimension-and-position link.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            final ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof HookahHoseItem
                    && pos.equals(stack.get(ModDataComponents.HOSE_LINK.get()))) return true;
        }

        return false;
    }

    private static Optional<HookahBlockEntity> hookahOf(final Level level, final ItemStack hose) {
        final GlobalPos link = hose.get(ModDataComponents.HOSE_LINK.get());
        // The block entity is only looked up in the caller's own dimension and at a loaded
        // position; anything else yields an empty result.
        if (link == null || !link.dimension().equals(level.dimension())
                || !level.isLoaded(link.pos())) return Optional.empty();

        return level.getBlockEntity(link.pos()) instanceof HookahBlockEntity hookah
            ? Optional.of(hookah) : Optional.empty();
    }

    /** The linked hookah, if it still holds this player's hose and is within reach. */
    private static @Nullable HookahBlockEntity validHookah(final Player player, final ItemStack hose) {
        final HookahBlockEntity hookah = hookahOf(player.level(), hose).orElse(null);
        // Null when the hookah is gone, no longer records this player as a hose holder, or is more
        // than HOSE_RANGE blocks from the player, measured to the block's center.
        if (hookah == null || !hookah.holds(player.getUUID())
                || player.position().distanceTo(hookah.getBlockPos().getCenter()) > HookahBlockEntity.HOSE_RANGE) return null;

        return hookah;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        final ItemStack hose = player.getItemInHand(hand);
        final HookahBlockEntity hookah = validHookah(player, hose);
        // The client gates the draw on isLit, the server on READY status.
        final boolean ready = hookah != null && (level.isClientSide()
            ? hookah.isLit() : hookah.status() == HookahBlockEntity.Status.READY);

        if (!ready) {
            if (!level.isClientSide()) {
                // Only the server sends a message: hose_lost when no valid hookah was found,
                // otherwise the hookah's status message.
                player.displayClientMessage((hookah == null
                    ? Component.translatable("hookah.evmelia.hose_lost") : hookah.status().message())
                    .copy().withStyle(ChatFormatting.GRAY), true);
            }

            return InteractionResultHolder.fail(hose);
        }

        // Draw-start effects and the bubble sound run only on the server, while both sides call
        // startUsingItem so the use timer and animation run.
        if (level instanceof ServerLevel serverLevel) {
            PuffEffects.onDrawStart(serverLevel, player);
            level.playSound(null, hookah.getBlockPos(), ModSounds.HOOKAH_BUBBLE.get(),
                SoundSource.BLOCKS, 0.7F, 1.0F);
        }

        player.startUsingItem(hand);

        return InteractionResultHolder.consume(hose);
    }

    @Override
    public UseAnim getUseAnimation(final ItemStack stack) {
        return UseAnim.TOOT_HORN;
    }

    @Override
    public int getUseDuration(final ItemStack stack, final LivingEntity entity) {
        return VapeConfig.maxDrawTicks();
    }

    @Override
    public void onUseTick(final Level level, final LivingEntity entity, final ItemStack stack,
            final int remainingUseDuration) {
        // Runs on the server only, once every 12 ticks of remaining use time; with 60 remaining,
        // the bubble plays at 60, 48, 36 and so on.
        if (level.isClientSide() || remainingUseDuration % 12 != 0 || !(entity instanceof Player player)) return;

        hookahOf(level, stack).ifPresent(hookah -> level.playSound(null, hookah.getBlockPos(),
            ModSounds.HOOKAH_BUBBLE.get(), SoundSource.BLOCKS, 0.6F, 0.9F + level.getRandom().nextFloat() * 0.2F));

    }

    @Override
    public void releaseUsing(final ItemStack stack, final Level level, final LivingEntity entity,
            final int timeLeft) {
        // timeLeft counts down from the use duration, so the elapsed draw is the difference; with
        // a maximum of 60 released at 40 left, that is 20 ticks, and anything under minDrawTicks
        // gives no puff.
        final int drawTicks = getUseDuration(stack, entity) - timeLeft;
        if (drawTicks < VapeConfig.minDrawTicks()) return;

        puff(stack, level, entity, drawTicks);
    }

    @Override
    public ItemStack finishUsingItem(final ItemStack stack, final Level level, final LivingEntity entity) {
        // Holding to the end counts as a full-length draw; the hose stack is returned as is.
        puff(stack, level, entity, getUseDuration(stack, entity));

        return stack;
    }

    private void puff(final ItemStack hose, final Level level, final LivingEntity entity, final int drawTicks) {
        // Only server-side players exhale, and the hookah is checked again because its status or
        // the distance may have changed during the draw.
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof Player player)) return;

        final HookahBlockEntity hookah = validHookah(player, hose);
        if (hookah == null || hookah.status() != HookahBlockEntity.Status.READY) return;

        // draw is the fraction of the maximum, clamped to 0..1; vapor is 4.5 × (0.35 + 0.65 ×
        // draw), so a half draw gives about 3.04 and a full draw 4.5.
        final float draw = Mth.clamp((float) drawTicks / VapeConfig.maxDrawTicks(), 0F, 1F);
        PuffEffects.exhale(serverLevel, player, smokeColor(hookah.flavour(), serverLevel),
            HOOKAH_VAPOR * (0.35F + 0.65F * draw), draw);
        // The cooldown and stat are only applied after a puff has actually been exhaled.
        player.getCooldowns().addCooldown(this, VapeConfig.puffCooldownTicks());
        player.awardStat(Stats.ITEM_USED.get(this));
    }

    private static int smokeColor(final Optional<LiquidContents> flavour, final ServerLevel level) {
        final int vapor = flavour.flatMap(contents -> contents.resolve(level.registryAccess()))
            .map(VapeLiquid::vapor).orElse(PLAIN_SMOKE);
        final int r = FastColor.ARGB32.red(vapor);
        final int g = FastColor.ARGB32.green(vapor);
        final int b = FastColor.ARGB32.blue(vapor);
        final int washout = 237;

        // Moves each channel one seventh of the way toward 237, with integer division, and drops
        // the alpha byte; pure red 0xFF0000 gives red (255×6+237)/7 = 252, and green and blue
        // 237/7 = 33.
        return ((r * 6 + washout) / 7) << 16 | ((g * 6 + washout) / 7) << 8 | ((b * 6 + washout) / 7);
    }

    @Override
    public void inventoryTick(final ItemStack stack, final Level level, final Entity entity, final int slotId,
            final boolean isSelected) {
        // Server only, once every 10 game ticks.
        if (level.isClientSide() || !(entity instanceof Player player) || level.getGameTime() % 10 != 0) return;

        // No longer linked to a valid hookah within reach: free the seat and remove the hose.
        if (validHookah(player, stack) == null) {
            // hookahOf can still find the hookah when validHookah failed only on range or holding,
            // so the seat is freed there; the stack is emptied either way.
            hookahOf(level, stack).ifPresent(hookah -> hookah.releaseHose(player.getUUID()));
            stack.setCount(0);
            player.displayClientMessage(Component.translatable("hookah.evmelia.hose_returned")
                .withStyle(ChatFormatting.GRAY), true);
        }
    }

    @Override
    public boolean onEntityItemUpdate(final ItemStack stack, final ItemEntity entity) {
        // A dropped hose never stays in the world: on the server the thrower's seat is released
        // and the item entity is removed.
        if (!entity.level().isClientSide()) {
            final Player owner = entity.getOwner() instanceof Player player ? player : null;
            // Without a Player owner no seat can be identified, so the entity is discarded with
            // nothing released.
            if (owner != null) hookahOf(entity.level(), stack).ifPresent(hookah -> hookah.releaseHose(owner.getUUID()));

            entity.discard();
        }

        // Returning true tells the platform to skip the item entity's default update.
        return true;
    }

}

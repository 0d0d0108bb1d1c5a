/*
 * Implements a refillable lighter whose fuel count and lid state live in data components on the
 * stack, with fuel clamped to 0..CAPACITY on every read and write. canIgnite and ignite let other
 * code treat a lighter and flint and steel alike as fire sources, spending either a charge or a
 * point of durability. Using the lighter toggles its lid on the server, unless the other hand
 * holds a cigarette, which is lit instead. A fuel bar and the tooltip show the remaining charges.
 */
package com.evmelia.item;

import com.evmelia.customization.Customization;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A hinged lighter holding up to 64 charges of fuel.
 * Each ignition spends one charge and opens the lid if needed;
 * flint and steel serve as a fallback source.
 */
public class LighterItem extends Item {

    public static final int CAPACITY = 64;
    public static final int LID_TICKS = 3;
    private static final int BAR_COLOR = 0xF59E0B;

    public LighterItem(Item.Properties properties) {
        // New stacks start full, with the lid closed.
        super(properties.stacksTo(1)
            .component(ModDataComponents.FUEL.get(), CAPACITY)
            .component(ModDataComponents.LID.get(), Lid.CLOSED));
    }

    public static int fuel(final ItemStack stack) {
        // Reads are clamped as well, and a stack without the component counts as empty.
        return Math.max(0, Math.min(CAPACITY, stack.getOrDefault(ModDataComponents.FUEL.get(), 0)));
    }

    public static void setFuel(final ItemStack stack, final int fuel) {
        // The clamp lets callers subtract freely: igniting at zero fuel stores zero, not a
        // negative count.
        stack.set(ModDataComponents.FUEL.get(), Math.max(0, Math.min(CAPACITY, fuel)));
    }

    public static Lid lid(final ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.LID.get(), Lid.CLOSED);
    }

    public static boolean isLit(final ItemStack stack) {
        // Lit needs a lighter with the lid open and at least one charge.
        return stack.getItem() instanceof LighterItem && lid(stack).open() && fuel(stack) > 0;
    }

    /** Whether this source can light something: a lighter with fuel, or flint and steel. */
    public static boolean canIgnite(final ItemStack source) {
        // A lighter qualifies only with fuel; any other item qualifies only if it is flint and
        // steel, whose durability is not checked here.
        return source.getItem() instanceof LighterItem ? fuel(source) > 0 : source.is(Items.FLINT_AND_STEEL);
    }

    /** Spends one use of the source and plays its sounds. */
    public static void ignite(final ItemStack source, final Player player, final InteractionHand hand) {
        final Level level = player.level();
        if (source.getItem() instanceof LighterItem) {
            // Fuel is not checked here; canIgnite is the check.
            setFuel(source, fuel(source) - 1);
            // Striking a closed lighter opens it first, restamping the lid so the opening
            // animation starts at this game time.
            if (!lid(source).open()) {
                source.set(ModDataComponents.LID.get(), lid(source).toggled(level.getGameTime()));
                playSound(player, ModSounds.LIGHTER_OPEN.get(), 0.7F);
            }

            playSound(player, ModSounds.LIGHTER_STRIKE.get(), 0.6F);
        } else if (source.is(Items.FLINT_AND_STEEL)) {
            // Flint and steel loses one durability in the given hand; any other item is left
            // untouched and makes no sound.
            source.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
            playSound(player, SoundEvents.FLINTANDSTEEL_USE, 0.6F);
        }

    }

    @Override
    public InteractionResultHolder<ItemStack> use(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack lighter = player.getItemInHand(hand);
        final InteractionHand otherHand = hand == InteractionHand.MAIN_HAND
            ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        // Holding a cigarette while using the lighter lights it instead of flicking the lid.
        if (player.getItemInHand(otherHand).getItem() instanceof CigaretteItem) {
            // Lighting is handed to CigaretteItem.light, and a false result fails the use.
            return CigaretteItem.light(level, player, otherHand)
                ? InteractionResultHolder.sidedSuccess(lighter, level.isClientSide())
                : InteractionResultHolder.fail(lighter);
        }

        // The lid changes only on the server; the client only reports success.
        if (!level.isClientSide()) {
            final Lid next = lid(lighter).toggled(level.getGameTime());
            lighter.set(ModDataComponents.LID.get(), next);
            playSound(player, next.open()
                ? ModSounds.LIGHTER_OPEN.get()
                : ModSounds.LIGHTER_CLOSE.get(), 0.7F);

            // Opening with fuel adds a quieter strike, while opening an empty lighter only clicks.
            if (next.open() && fuel(lighter) > 0) {
                playSound(player, ModSounds.LIGHTER_STRIKE.get(), 0.4F);
            }

            player.awardStat(Stats.ITEM_USED.get(this));
        }

        return InteractionResultHolder.sidedSuccess(lighter, level.isClientSide());
    }

    private static void playSound(final Player player, final SoundEvent sound, final float volume) {
        // A null player means the sound also reaches this player; it plays at eye height with a
        // pitch between 0.95 and 1.05.
        player.level().playSound(null, player.getX(), player.getEyeY(), player.getZ(), sound,
            SoundSource.PLAYERS, volume, 0.95F + player.getRandom().nextFloat() * 0.1F);
    }

    @Override
    public boolean isBarVisible(final ItemStack stack) {
        // The bar appears once any fuel has been spent.
        return fuel(stack) < CAPACITY;
    }

    @Override
    public int getBarWidth(final ItemStack stack) {
        // Scales fuel to the 13-pixel bar: 32 of 64 gives 6.5, which rounds to 7, and empty gives
        // 0.
        return Math.round(13F * fuel(stack) / CAPACITY);
    }

    @Override
    public int getBarColor(final ItemStack stack) {
        return BAR_COLOR;
    }

    @Override
    public void appendHoverText(final ItemStack stack, final TooltipContext context, final List<Component> tooltip,
            final TooltipFlag flag) {
        final int fuel = fuel(stack);
        // The fuel line turns red at zero.
        tooltip.add(Component.translatable("tooltip.evmelia.fuel", fuel, CAPACITY)
            .withStyle(fuel > 0 ? ChatFormatting.GRAY : ChatFormatting.RED));
        // The sticker count line appears only when at least one sticker is installed.
        final int stickers = Customization.stickers(stack).size();
        if (stickers > 0) {
            tooltip.add(Component.translatable("tooltip.evmelia.installed_stickers", stickers)
                .withStyle(ChatFormatting.GRAY));
        }

        tooltip.add(Component.translatable("tooltip.evmelia.lighter_hint")
            .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.evmelia.lighter_refill")
            .withStyle(ChatFormatting.DARK_GRAY));
    }

}

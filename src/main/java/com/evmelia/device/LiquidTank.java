/*
 * Moves liquid between bottle items and any LiquidHolder. Liquid on a stack lives in the LIQUID
 * data component: read and write clamp it to a capacity, and write removes it once the amount
 * reaches zero. fill and drain each run their matching check first and return the input bottle
 * unchanged unless the check is READY. When it is, they change the holder and build a new bottle
 * stack through createBottle. createBottle picks the empty or the filled bottle item from the
 * amount.
 */
package com.evmelia.device;

import com.evmelia.liquid.LiquidContents;
import com.evmelia.liquid.VapeLiquid;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Reading, writing and moving liquid between bottles and liquid holders. Each move is offered as a
 * check that reports a status and a separate apply that only acts when the check is ready.
 */
public final class LiquidTank {

    /**
     * The capacity used to read and create bottles, and the upper limit when draining into one.
     */
    public static final int BOTTLE_CAPACITY = 10000;

    private LiquidTank() {
    }

    public static boolean isBottle(ItemStack stack) {
        // Both the filled and the empty bottle items count as bottles.
        return stack.is(ModItems.LIQUID_BOTTLE.get()) || stack.is(ModItems.EMPTY_LIQUID_BOTTLE.get());
    }

    /** What a stack carries, clamped so a stale component can never overflow the current capacity. */
    public static Optional<LiquidContents> read(ItemStack stack, int capacity) {
        if (stack.isEmpty()) {
            return Optional.empty();
        }
        LiquidContents raw = stack.get(ModDataComponents.LIQUID.get());
        if (raw == null) {
            return Optional.empty();
        }
        // For example, a component holding 12000 read with capacity 10000 gives 10000. A zero or
        // negative amount gives an empty Optional, the same as having no component.
        int clamped = Math.min(raw.amount(), capacity);
        return clamped > 0 ? Optional.of(raw.withAmount(clamped)) : Optional.empty();
    }

    public static void write(ItemStack stack, @Nullable ResourceKey<VapeLiquid> liquid, int amount, int capacity) {
        write(stack, liquid == null ? null : new LiquidContents(liquid, amount), capacity);
    }

    public static void write(ItemStack stack, @Nullable LiquidContents contents, int capacity) {
        // For example, 15000 written with capacity 10000 stores 10000. Null contents or an amount
        // of zero or less clear the stack.
        int amount = contents == null ? 0 : Mth.clamp(contents.amount(), 0, capacity);
        if (amount == 0) {
            // Removing the component, rather than storing zero, means no zero-amount liquid stays
            // on the stack.
            stack.remove(ModDataComponents.LIQUID.get());
        } else {
            stack.set(ModDataComponents.LIQUID.get(), contents.withAmount(amount));
        }
    }

    public static Optional<LiquidContents> bottleContents(ItemStack bottle) {
        // An EMPTY_LIQUID_BOTTLE always reads as empty, even if it carries a LIQUID component.
        return bottle.is(ModItems.LIQUID_BOTTLE.get())
                ? read(bottle, BOTTLE_CAPACITY)
                : Optional.empty();
    }

    public static int bottleAmount(ItemStack bottle) {
        return bottleContents(bottle).map(LiquidContents::amount).orElse(0);
    }

    /** A null liquid or a zero amount gives an empty bottle. */
    public static ItemStack createBottle(@Nullable ResourceKey<VapeLiquid> liquid, int amount) {
        return createBottle(liquid == null ? null : new LiquidContents(liquid, amount));
    }

    public static ItemStack createBottle(@Nullable LiquidContents contents) {
        int amount = contents == null ? 0 : Mth.clamp(contents.amount(), 0, BOTTLE_CAPACITY);
        if (amount == 0) {
            // An amount of zero returns the empty bottle item with no component. This is how a
            // fully used bottle turns back into EMPTY_LIQUID_BOTTLE after fill.
            return new ItemStack(ModItems.EMPTY_LIQUID_BOTTLE.get());
        }
        ItemStack bottle = new ItemStack(ModItems.LIQUID_BOTTLE.get());
        bottle.set(ModDataComponents.LIQUID.get(), contents.withAmount(amount));
        return bottle;
    }

    /** Registries may be null; they are only passed on to resolve the bottle's liquid. */
    public static DeviceStatus checkFill(LiquidHolder target, ItemStack bottle, @Nullable HolderLookup.Provider registries) {
        // Only a stack of exactly one bottle passes. A stack of several, or any other item, gives
        // NO_BOTTLE.
        if (!isBottle(bottle) || bottle.getCount() != 1) {
            return DeviceStatus.NO_BOTTLE;
        }
        Optional<LiquidContents> source = bottleContents(bottle);
        if (source.isEmpty()) {
            return DeviceStatus.EMPTY_BOTTLE;
        }
        // If the bottle's liquid key cannot be resolved, the check stops with UNKNOWN_LIQUID
        // before compatibility is tested.
        Optional<VapeLiquid> liquid = source.get().resolve(registries);
        if (liquid.isEmpty()) {
            return DeviceStatus.UNKNOWN_LIQUID;
        }
        if (!liquid.get().fits(target.family())) {
            return DeviceStatus.INCOMPATIBLE_LIQUID;
        }
        Optional<LiquidContents> current = target.contents();
        // An empty holder accepts any liquid that fits its family. A holder that has liquid
        // accepts only the same liquid, so the move tops it up.
        if (current.isPresent() && !current.get().sameLiquid(source.get())) {
            return DeviceStatus.DIFFERENT_LIQUID;
        }
        // The first failing test decides the status. Only a holder that is not yet full, and
        // passed every earlier test, is READY.
        return target.amount() >= target.capacity() ? DeviceStatus.HOLDER_FULL : DeviceStatus.READY;
    }

    /** Returns the bottle with whatever is left, or the untouched input bottle when the move is not allowed. */
    public static ItemStack fill(LiquidHolder target, ItemStack bottle, @Nullable HolderLookup.Provider registries) {
        if (!checkFill(target, bottle, registries).isReady()) {
            return bottle;
        }
        LiquidContents source = bottleContents(bottle).orElseThrow();
        // For example, a 10000 bottle poured into a holder with 500 of 2000 moves 1500. The holder
        // ends at 2000 and the returned bottle holds 8500.
        int moved = Math.min(source.amount(), target.capacity() - target.amount());
        // The new holder contents come from the bottle's contents, which checkFill has already
        // matched against any liquid the holder held.
        target.set(source.withAmount(target.amount() + moved));
        return createBottle(source.withAmount(source.amount() - moved));
    }

    public static DeviceStatus checkDrain(LiquidHolder source, ItemStack bottle) {
        Optional<LiquidContents> current = source.contents();
        // Holder contents are checked before the bottle, so an empty holder reports NO_LIQUID even
        // when no valid bottle is given.
        if (current.isEmpty()) {
            return DeviceStatus.NO_LIQUID;
        }
        if (!isBottle(bottle) || bottle.getCount() != 1) {
            return DeviceStatus.NO_BOTTLE;
        }
        Optional<LiquidContents> target = bottleContents(bottle);
        // An empty bottle accepts any liquid. A bottle with liquid accepts only the holder's
        // liquid.
        if (target.isPresent() && !target.get().sameLiquid(current.get())) {
            return DeviceStatus.DIFFERENT_LIQUID;
        }
        return bottleAmount(bottle) >= BOTTLE_CAPACITY ? DeviceStatus.BOTTLE_FULL : DeviceStatus.READY;
    }

    /** Returns the bottle with the drained liquid added, or the untouched input bottle when the move is not allowed. */
    public static ItemStack drain(LiquidHolder source, ItemStack bottle) {
        if (!checkDrain(source, bottle).isReady()) {
            return bottle;
        }
        LiquidContents current = source.contents().orElseThrow();
        int inBottle = bottleAmount(bottle);
        // For example, a holder with 1500 drained into a bottle with 9000 moves 1000. The holder
        // keeps 500 and the bottle reaches BOTTLE_CAPACITY.
        int moved = Math.min(current.amount(), BOTTLE_CAPACITY - inBottle);
        source.set(current.withAmount(current.amount() - moved));
        // The returned bottle is built from the holder's contents with the combined amount,
        // replacing the input stack.
        return createBottle(current.withAmount(inBottle + moved));
    }
}

/*
 * Contract for anything that stores one vape liquid up to a capacity and belongs to a part family,
 * with a separate residue value. The default methods derive the current amount and the fill
 * fraction from contents() and capacity().
 */
package com.evmelia.device;

import com.evmelia.liquid.LiquidContents;
import com.evmelia.liquid.VapeLiquid;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

/**
 * Anything that holds a vape liquid.
 */
public interface LiquidHolder {

    Optional<LiquidContents> contents();

    int capacity();

    PartFamily family();

    /** Passing null empties the holder. */
    void set(@Nullable LiquidContents contents);

    /** {@code null} empties the holder. */
    default void set(@Nullable ResourceKey<VapeLiquid> liquid, int amount) {
        set(liquid == null ? null : new LiquidContents(liquid, amount));
    }

    int residue();

    void setResidue(int residue);

    default int amount() {
        return contents().map(LiquidContents::amount).orElse(0);
    }

    default float fraction() {
        // For example, 30 in a capacity of 40 gives 0.75. A capacity of zero or less gives 0 and
        // avoids dividing by zero. An amount above capacity is capped at 1.
        return capacity() <= 0 ? 0f : Math.min(1f, amount() / (float) capacity());
    }
}

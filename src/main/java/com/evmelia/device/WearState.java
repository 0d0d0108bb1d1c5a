package com.evmelia.device;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/**
 * Coil condition. Internally 10000..0 durability; displayed to players as a
 * whole-percent condition value. A part counts as NEW from 70% up, WORN
 * below 70% while durability remains, and BROKEN at 0.
 */
public enum WearState
{
    NEW(0x4ADE80),
    WORN(0xFBBF24),
    BROKEN(0xF87171);

    /** Full durability in hundredths of a percent. */
    public static final int MAX_DURABILITY = 10_000;

    /** Below 70.00% condition the coil shows WORN. */
    public static final int WORN_BELOW = 7_000;

    /** Condition levels (hundredths of a percent) at which a low-condition warning is surfaced. */
    public static final int[] WARNING_THRESHOLDS = {5_000, 2_500, 1_000};

    private final int color;

    WearState(int color)
    {
        this.color = color;
    }

    public static WearState of(int durability)
    {
        if (durability <= 0)
        {
            return BROKEN;
        }
        // 7000 is NEW and 6999 is WORN. Negative values fall into BROKEN above.
        return durability < WORN_BELOW ? WORN : NEW;
    }

    public int color()
    {
        return color;
    }

    public Component displayName()
    {
        // The translation key follows the constant name, e.g. "wear.evmelia.worn". Renaming a
        // constant changes its key.
        return Component.translatable("wear.evmelia." + name().toLowerCase(Locale.ROOT));
    }

    /** Whole-percent player-facing condition text from internal durability. */
    public static String percent(int durability)
    {
        // The percentage is rounded, so 6950 shows "70%" while of() already reports WORN.
        return Math.round(Math.max(0, Math.min(MAX_DURABILITY, durability)) / 100.0f) + "%";
    }
}

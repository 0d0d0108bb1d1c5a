package com.evmelia.device;

import com.evmelia.registry.ModDataComponents;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FastColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

/**
 * Carbon residue a device accumulates while it draws (heavier at high heat
 * and on sweeter liquid). Dirt dulls vapour output and adds wear.
 *
 * State is the {@link ModDataComponents#RESIDUE} integer (0..{@link #MAX});
 * appearance is a blend of the part's own colour toward a dull target.
 */
public final class Residue
{
    /** Full scale (0.01% per point). */
    public static final int MAX = 10000;

    /** From here the device counts as dirty. */
    public static final int DIRTY_FROM = 3000;

    /** From here the device counts as clogged. */
    public static final int CLOGGED_FROM = 7000;

    /** Residue one coil/cartridge draw deposits at 60 reference ticks: ~0.25%. */
    static final int PER_PUFF = 25;

    /** Residue one smoked puff deposits. */
    static final int PER_STICK_PUFF = 36;

    /** Draw length at which one draw deposits exactly {@link #PER_PUFF}. */
    private static final float REFERENCE_TICKS = 60.0f;

    /** Dull blend targets: vapour goes grey, liquids gain a dark bloom. */
    private static final int DULL_VAPOR = 0x8F8576;

    private static final int DULL_STICK_VAPOR = 0xB8AE9C;

    private static final int DARK_LIQUID = 0x3B2A1A;

    private static final int CLEAN_COLOR = 0x4ADE80;

    private static final int DIRTY_COLOR = 0xFBBF24;

    private static final int CLOGGED_COLOR = 0xF87171;

    private Residue()
    {
    }

    public static int get(ItemStack stack)
    {
        // Clamps stored data, so callers always get 0..MAX even if the component holds an
        // out-of-range value.
        return Math.max(0, Math.min(MAX, stack.getOrDefault(ModDataComponents.RESIDUE.get(), 0)));
    }

    public static void set(ItemStack stack, int value)
    {
        int clamped = Math.max(0, Math.min(MAX, value));
        // A clean stack carries no component. Reads fall back to the default 0, so the value is
        // unchanged.
        if (clamped == 0)
        {
            stack.remove(ModDataComponents.RESIDUE.get());
        }
        else
        {
            stack.set(ModDataComponents.RESIDUE.get(), clamped);
        }
    }

    /**
     * Carbon one draw deposits: base {@link #PER_PUFF} scaled by draw length,
     * by how sweet the liquid is, and by thermal stress around the part's
     * recommended window.
     */
    public static int buildUp(PartSpec part, int watts, int drawTicks, float sweetness, double factor)
    {
        // Returns 0 here, skipping the minimum of 1 that applies to any real deposit.
        if (factor <= 0 || sweetness <= 0)
        {
            return 0;
        }

        float mid = (part.recommendedMin() + part.recommendedMax()) / 2.0f;
        // Stress is bounded to 0.6..2.0 of the window midpoint. Example: part 20..40 (mid 30) at
        // 45 W, 60 ticks, sweetness 1, factor 1 gives 25 * 1.5 = 37.5, rounded to 38.
        double stress = Math.max(0.6, Math.min(2.0, watts / mid));
        double carbon = PER_PUFF * (drawTicks / REFERENCE_TICKS) * sweetness * stress * factor;
        return Math.max(1, (int) Math.round(carbon));
    }

    /** Carbon one smoked puff leaves behind. */
    public static int stickBuildUp(double factor)
    {
        // A non-positive factor deposits nothing. Otherwise at least 1 point.
        return factor <= 0 ? 0 : Math.max(1, (int) Math.round(PER_STICK_PUFF * factor));
    }

    /** 0 at clean, 1 at full scale. */
    private static float level(int residue)
    {
        return Math.max(0, Math.min(MAX, residue)) / (float) MAX;
    }

    /** Multiplier on vapour output: up to -35% at full soot. */
    public static float vaporFactor(int residue)
    {
        // Example: at DIRTY_FROM (3000) output is multiplied by 0.895.
        return 1.0f - 0.35f * level(residue);
    }

    /** Multiplier on wear: up to +50% at full soot. */
    public static double wearFactor(int residue)
    {
        // Example: at DIRTY_FROM (3000) wear is multiplied by 1.15.
        return 1.0 + 0.5 * level(residue);
    }

    /** Dull grey vapour blend (flavour colour under dirt). */
    public static int vaporColor(int flavor, int residue)
    {
        return mix(flavor, DULL_VAPOR, 0.6f * level(residue));
    }

    /** Dull grey smoked vapour blend. */
    public static int stickVaporColor(int flavor, int residue)
    {
        return mix(flavor, DULL_STICK_VAPOR, 0.6f * level(residue));
    }

    /** Liquid gains a dark bloom. */
    public static int liquidColor(int liquid, int residue)
    {
        return mix(liquid, DARK_LIQUID, 0.45f * level(residue));
    }

    /** Cleanliness percentage as inverted carbon: "93%" / "37%" / "0%". */
    public static String cleanliness(int residue)
    {
        // Example: residue 700 gives 9300 / 100 = "93%". Values are clamped first, so output stays
        // within 0%..100%.
        return Math.round((MAX - Math.max(0, Math.min(MAX, residue))) / 100.0f) + "%";
    }

    /** Cleanliness colour: green clean → yellow dirty → red clogged. */
    public static int color(int residue)
    {
        // Thresholds are inclusive: exactly 3000 is dirty and exactly 7000 is clogged.
        return residue >= CLOGGED_FROM ? CLOGGED_COLOR : residue >= DIRTY_FROM ? DIRTY_COLOR : CLEAN_COLOR;
    }

    /** Translated clean/dirty/clogged label. */
    public static Component stateName(int residue)
    {
        return Component.translatable(residue >= CLOGGED_FROM ? "residue.evmelia.clogged"
                : residue >= DIRTY_FROM ? "residue.evmelia.dirty" : "residue.evmelia.clean");
    }

    /** Name of the place where residue collects for a part type. */
    public static String place(PartType type)
    {
        // This switch has no default, so every PartType constant must be listed or compilation
        // fails.
        return switch (type)
        {
            case COIL -> "pod";
            case CARTRIDGE -> "cartridge";
            case STICK -> "heater";
        };
    }

    /** True for a water bottle. */
    public static boolean isWater(ItemStack stack)
    {
        return stack.is(Items.POTION)
                && stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).is(Potions.WATER);
    }

    private static int mix(int color, int target, float factor)
    {
        // The factor is clamped, so 0 returns the original colour and anything at or above 1
        // returns the target.
        float t = Math.max(0, Math.min(1, factor));
        int r = Math.round(FastColor.ARGB32.red(color)
                + (FastColor.ARGB32.red(target) - FastColor.ARGB32.red(color)) * t);
        int g = Math.round(FastColor.ARGB32.green(color)
                + (FastColor.ARGB32.green(target) - FastColor.ARGB32.green(color)) * t);
        int b = Math.round(FastColor.ARGB32.blue(color)
                + (FastColor.ARGB32.blue(target) - FastColor.ARGB32.blue(color)) * t);
        // Only RGB is packed. The alpha byte of the result is always zero, whatever the input
        // alpha.
        return (r << 16) | (g << 8) | b;
    }
}

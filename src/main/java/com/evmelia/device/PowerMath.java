package com.evmelia.device;

/**
 * Pure power & wear formulas - no game state, trivially testable.
 *
 * Consumption is <b>energy-equivalent</b>: 1 watt held for one second costs
 * exactly {@link #MICROLITRES_PER_WATT_SECOND} μL, so a full tank lasts
 * ~{@code capacity / (0.4 * watts)} seconds.
 */
public final class PowerMath
{
    /** μL of liquid consumed per watt per second of draw. */
    public static final float MICROLITRES_PER_WATT_SECOND = 0.4f;

    /** Draw length, in seconds, at which a part loses exactly its base wear per puff. */
    private static final float REFERENCE_SECONDS = 3.0f;

    /** Watt guard-rails around the recommended window. */
    private static final float HARD_MIN_FACTOR = 0.6f;

    private static final float HARD_MAX_FACTOR = 1.3f;

    private PowerMath()
    {
    }

    /** An inclusive watt interval. */
    public record WattRange(int min, int max)
    {
        /**
         * Inverted bounds collapse to the single value min, so clamp and contains always see max
         * >= min.
         */
        public WattRange
        {
            if (max < min)
            {
                max = min;
            }
        }

        public int clamp(int watts)
        {
            return Math.max(min, Math.min(max, watts));
        }

        public boolean contains(int watts)
        {
            return watts >= min && watts <= max;
        }

        /** Overlap of both ranges; collapses to a single point when disjoint. */
        public WattRange intersect(WattRange other)
        {
            int low = Math.max(min, other.min);
            int high = Math.min(max, other.max);
            // For disjoint ranges the result is the larger of the two mins. Example: [10,20] and
            // [30,40] give [30,30].
            return high < low ? new WattRange(low, low) : new WattRange(low, high);
        }
    }

    /** Hard limits of a part: {@code [floor(min*0.6), ceil(max*1.3)]}. */
    public static WattRange hardLimits(PartSpec part)
    {
        // The min bound is floored at 1 so it never reaches 0. Example: recommended 20..40 gives
        // [12, 52]. If the scaled max falls below the min, the constructor raises it to the min.
        return new WattRange(
                Math.max(1, (int) Math.floor(part.recommendedMin() * HARD_MIN_FACTOR)),
                (int) Math.ceil(part.recommendedMax() * HARD_MAX_FACTOR));
    }

    /** Liquid consumed by one draw, in whole μL (minimum 1). */
    public static int consumption(int watts, int drawTicks, double residueFactor)
    {
        // 20 ticks per second. Example: 60 ticks at 30 W gives 0.4 * 30 * 3 = 36 μL.
        double seconds = drawTicks / 20.0;
        return Math.max(1, (int) Math.round(MICROLITRES_PER_WATT_SECOND * watts * seconds * residueFactor));
    }

    /**
     * Vapour units produced by one draw. Watts past the recommended ceiling
     * add only a small share of their power; underheating lowers output in
     * proportion. {@code drawFraction} (clamped to 0..1) scales final output;
     * 1.0 yields the full draw.
     */
    public static float vapor(int watts, int recommendedMin, int recommendedMax, float drawFraction)
    {
        // Beyond the recommended ceiling only 15% of the relative excess
        // still counts toward output.
        float effectiveWatts = watts > recommendedMax
                ? recommendedMax * (1.0f + 0.15f * (watts - recommendedMax) / recommendedMax)
                : watts;
        // The square root flattens output: 20 W gives 1.0 and 80 W gives 2.0. Example: with max
        // 40, 60 W counts as 40 * (1 + 0.15 * 20 / 40) = 43 W.
        float amount = (float) Math.sqrt(effectiveWatts / 20.0f);
        if (watts < recommendedMin)
        {
            // Linear penalty below the window, so 10 W against a min of 20 halves the output.
            amount *= (float) watts / recommendedMin;
        }

        float draw = Math.max(0.0f, Math.min(1.0f, drawFraction));
        // A zero-length fraction still yields 35% of the amount.
        return amount * (0.35f + 0.65f * draw);
    }

    /**
     * Durability lost by one draw. Minimum 1; zero when the wear factor is
     * not positive.
     */
    public static int wear(PartSpec part, int watts, int drawTicks, boolean lowLiquid, double wearFactor)
    {
        // This early return bypasses the minimum of 1 below.
        if (wearFactor <= 0)
        {
            return 0;
        }

        float mid = (part.recommendedMin() + part.recommendedMax()) / 2.0f;
        // At the window midpoint this is 1.0. At twice the midpoint it is about 2.83.
        double overpower = Math.pow(watts / mid, 1.5);

        // Power past the recommended ceiling multiplies damage further,
        // growing with the relative overshoot.
        if (watts > part.recommendedMax())
        {
            // Example: max 40 at 50 W multiplies by 1 + 4 * 10 / 40 = 2.0.
            overpower *= 1.0 + 4 * (watts - part.recommendedMax()) / (double) part.recommendedMax();
        }

        double seconds = drawTicks / 20.0;
        double wear = part.wearPerPuff() * overpower * (seconds / REFERENCE_SECONDS)
                * (lowLiquid ? 2.0 : 1.0) * wearFactor;
        return Math.max(1, (int) Math.round(wear));
    }

    /** Vapour/consumption ratio of a full 60-tick draw. */
    public static float efficiency(int watts, int recommendedMin, int recommendedMax)
    {
        // Consumption is at least 1, so this never divides by zero. 60 ticks is the 3-second
        // reference draw.
        return vapor(watts, recommendedMin, recommendedMax, 1.0f)
                / consumption(watts, 60, 1.0);
    }
}

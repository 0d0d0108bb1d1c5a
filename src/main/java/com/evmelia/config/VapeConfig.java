/*
 * Declares gameplay options in five sections, vaping, heatedTobacco, cigarettes, hookah and
 * workshop. SPEC is built once in a static initialiser that pushes each section, defines its
 * values with ranges, then pops back to the top level. The public getters read each value through
 * intValue, doubleValue or the same isLoaded check written inline. Several getters convert or
 * clamp on the way out: seconds become ticks at 20 per second, and minDrawTicks is kept below
 * maxDrawTicks, so callers get ticks rather than the seconds stored in the config.
 */
package com.evmelia.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Options for vaping, heated tobacco, cigarettes, hookahs and the workshop. Defaults are returned before the config loads. */
public final class VapeConfig {
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.IntValue MIN_DRAW_TICKS;
    private static final ModConfigSpec.IntValue MAX_DRAW_TICKS;
    private static final ModConfigSpec.IntValue PUFF_COOLDOWN_TICKS;
    private static final ModConfigSpec.DoubleValue CONSUMPTION_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue WEAR_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue RESIDUE_MULTIPLIER;
    private static final ModConfigSpec.BooleanValue TRICKS;

    private static final ModConfigSpec.IntValue PUFFS_PER_STICK;
    private static final ModConfigSpec.IntValue SESSION_SECONDS;
    private static final ModConfigSpec.IntValue HEAT_UP_SECONDS;

    private static final ModConfigSpec.IntValue CIGARETTE_PUFFS;
    private static final ModConfigSpec.BooleanValue REQUIRE_LIGHTER;

    private static final ModConfigSpec.IntValue COAL_SECONDS;
    private static final ModConfigSpec.IntValue SHISHA_SECONDS;

    private static final ModConfigSpec.BooleanValue STICKER_PICTURES;

    static {
        // Every push must be matched by a pop before the next section starts, or later sections
        // would be nested inside the previous one.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.translation("evmelia.configuration.vaping").push("vaping");
        // The range 1..100 overlaps the 20..400 range of maxDrawTicks, so a config can set a
        // minimum at or above the maximum; minDrawTicks() clamps that case.
        MIN_DRAW_TICKS = builder
                .comment("Minimum time (ticks) the use button must be held for a puff to count. Shorter draws are cancelled for free.")
                .translation("evmelia.configuration.minDrawTicks")
                .defineInRange("minDrawTicks", 10, 1, 100);
        MAX_DRAW_TICKS = builder
                .comment("Maximum draw length (ticks). Longer draws make bigger clouds and use more liquid; reaching the limit exhales automatically.")
                .translation("evmelia.configuration.maxDrawTicks")
                .defineInRange("maxDrawTicks", 60, 20, 400);
        PUFF_COOLDOWN_TICKS = builder
                .comment("Cooldown (ticks) after a puff before the device can be used again.")
                .translation("evmelia.configuration.puffCooldownTicks")
                .defineInRange("puffCooldownTicks", 15, 0, 1200);
        CONSUMPTION_MULTIPLIER = builder
                .comment("Multiplier for liquid consumption. Consumption grows with power and draw length.")
                .translation("evmelia.configuration.consumptionMultiplier")
                .defineInRange("consumptionMultiplier", 1D, 0.1D, 10D);
        // A value of 0 is allowed here and for RESIDUE_MULTIPLIER, unlike CONSUMPTION_MULTIPLIER,
        // whose floor is 0.1.
        WEAR_MULTIPLIER = builder
                .comment("Multiplier for coil and cartridge wear. 0 disables wear.")
                .translation("evmelia.configuration.wearMultiplier")
                .defineInRange("wearMultiplier", 1D, 0D, 10D);
        RESIDUE_MULTIPLIER = builder
                .comment("Multiplier for residue build-up in pods, cartridges and heaters. A dirty pod gives a duller, smaller cloud and wears the coil faster until rinsed with a water bottle. 0 disables it.")
                .translation("evmelia.configuration.residueMultiplier")
                .defineInRange("residueMultiplier", 1D, 0D, 10D);
        TRICKS = builder
                .comment("Vapour tricks, picked on the trick wheel (R by default): rings, dragon (needs a big cloud), ghost (draw again right after exhaling) and tornado (exhale onto a block top close by).")
                .translation("evmelia.configuration.tricks")
                .define("tricks", true);
        builder.pop();

        builder.translation("evmelia.configuration.heatedTobacco").push("heatedTobacco");
        PUFFS_PER_STICK = builder
                .comment("Puffs per heated-tobacco stick (Hearth Duo: up to 14).")
                .translation("evmelia.configuration.puffsPerStick")
                .defineInRange("puffsPerStick", 14, 1, 64);
        // Stored in seconds; sessionTicks() converts it, so the default 360 s becomes 7200 ticks.
        SESSION_SECONDS = builder
                .comment("Session length after heating, in seconds (Hearth Duo: up to 6 minutes).")
                .translation("evmelia.configuration.sessionSeconds")
                .defineInRange("sessionSeconds", 360, 10, 3600);
        HEAT_UP_SECONDS = builder
                .comment("Heat-up time before the first puff, in seconds.")
                .translation("evmelia.configuration.heatUpSeconds")
                .defineInRange("heatUpSeconds", 20, 0, 120);
        builder.pop();

        builder.translation("evmelia.configuration.cigarettes").push("cigarettes");
        CIGARETTE_PUFFS = builder
                .comment("Number of puffs a freshly lit cigarette has.")
                .translation("evmelia.configuration.puffsPerCigarette")
                .defineInRange("puffsPerCigarette", 8, 1, 64);
        REQUIRE_LIGHTER = builder
                .comment("Whether lighting a cigarette needs a lighter (with fuel) or flint and steel in the other hand.")
                .translation("evmelia.configuration.requireLighter")
                .define("requireLighter", true);
        builder.pop();

        builder.translation("evmelia.configuration.hookah").push("hookah");
        COAL_SECONDS = builder
                .comment("How long one piece of coal or charcoal keeps a hookah lit, in seconds.")
                .translation("evmelia.configuration.coalSeconds")
                .defineInRange("coalSeconds", 300, 10, 3600);
        // The hookah getters multiply in int; even the largest allowed value, 7200 s, gives
        // 144,000 ticks.
        SHISHA_SECONDS = builder
                .comment("How long one bowl of shisha lasts on a lit hookah, in seconds.")
                .translation("evmelia.configuration.shishaSeconds")
                .defineInRange("shishaSeconds", 900, 10, 7200);
        builder.pop();

        builder.translation("evmelia.configuration.workshop").push("workshop");
        // Separate from the per-player loadStickerPictures switch in VapeClientConfig; this one is
        // read through stickerPicturesAllowed().
        STICKER_PICTURES = builder
                .comment("Whether blank stickers can be printed with a picture from an https link (PNG) at the workshop. Only the link is stored; every player's game downloads the picture itself, so the site hosting it sees their IP address. Players can turn picture loading off for themselves in the client config.")
                .translation("evmelia.configuration.stickerPictures")
                .define("stickerPictures", true);
        builder.pop();

        // Built only after every define call, so all the fields above are assigned by the time
        // SPEC exists.
        SPEC = builder.build();
    }

    private VapeConfig() {
    }

    public static int maxDrawTicks() {
        return intValue(MAX_DRAW_TICKS);
    }

    public static int minDrawTicks() {
        // Clamps the minimum to one tick below the maximum: with minDrawTicks 100 and maxDrawTicks
        // 20 this returns 19, so the minimum always stays below the maximum.
        return Math.min(intValue(MIN_DRAW_TICKS), maxDrawTicks() - 1);
    }

    public static int puffCooldownTicks() {
        return intValue(PUFF_COOLDOWN_TICKS);
    }

    public static double consumptionMultiplier() {
        return doubleValue(CONSUMPTION_MULTIPLIER);
    }

    public static double wearMultiplier() {
        return doubleValue(WEAR_MULTIPLIER);
    }

    public static double residueMultiplier() {
        return doubleValue(RESIDUE_MULTIPLIER);
    }

    /**
     * Booleans use the same loaded-or-default check written inline, because intValue and
     * doubleValue accept only numeric values.
     */
    public static boolean tricksEnabled() {
        return SPEC.isLoaded() ? TRICKS.get() : TRICKS.getDefault();
    }

    public static int puffsPerStick() {
        return intValue(PUFFS_PER_STICK);
    }

    public static long sessionTicks() {
        // The 20L literal makes the multiplication long; the default 360 s gives 7200 ticks, and
        // in heatUpTicks the default 20 s gives 400.
        return intValue(SESSION_SECONDS) * 20L;
    }

    public static long heatUpTicks() {
        return intValue(HEAT_UP_SECONDS) * 20L;
    }

    public static int cigarettePuffs() {
        return intValue(CIGARETTE_PUFFS);
    }

    public static boolean cigarettesNeedLighter() {
        return SPEC.isLoaded() ? REQUIRE_LIGHTER.get() : REQUIRE_LIGHTER.getDefault();
    }

    public static int coalTicks() {
        // The default 300 s of coal gives 6000 ticks.
        return intValue(COAL_SECONDS) * 20;
    }

    public static int shishaTicks() {
        return intValue(SHISHA_SECONDS) * 20;
    }

    public static boolean stickerPicturesAllowed() {
        return SPEC.isLoaded() ? STICKER_PICTURES.get() : STICKER_PICTURES.getDefault();
    }

    private static int intValue(ModConfigSpec.IntValue value) {
        // Reads the live value only once SPEC is loaded and uses the declared default before that,
        // for example 60 for maxDrawTicks.
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }

    private static double doubleValue(ModConfigSpec.DoubleValue value) {
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }
}

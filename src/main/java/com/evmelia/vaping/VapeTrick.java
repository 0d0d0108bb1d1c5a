package com.evmelia.vaping;

import com.evmelia.EvmeLia;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * A trick a player can choose to perform with an exhale.
 */
public enum VapeTrick {
    /** Plain exhale, no trick. */
    NONE(0.0f),
    /**
     * Ordinals are the ids sent in PuffPayload, so reordering constants changes what clients
     * decode.
     */
    RINGS(0.3f),
    DRAGON(1.0f),
    /** Performed on the next draw rather than the exhale — see {@link PuffEffects#onDrawStart}. */
    GHOST(0.0f),
    /** Opens where the player aims down at a floor. */
    TORNADO(0.6f),
    JELLYFISH(0.6f),
    BUBBLE(0.3f),
    HEART(0.5f);

    /**
     * Cached once because values() returns a new array on every call.
     */
    private static final VapeTrick[] VALUES = values();

    private final float minVapor;
    private final ResourceLocation stat;

    VapeTrick(float minVapor) {
        this.minVapor = minVapor;
        // A constant named TORNADO gets the stat id "trick_tornado", so renaming a constant
        // changes its stat.
        this.stat = EvmeLia.id("trick_" + name().toLowerCase(Locale.ROOT));
    }

    /** Minimum puff vapor needed to perform this trick. */
    public float minVapor() {
        return minVapor;
    }

    public static VapeTrick byId(int id) {
        // Ids that are negative or out of range fall back to NONE.
        return id >= 0 && id < VALUES.length ? VALUES[id] : NONE;
    }

    /** Lowercase name used in translation keys, eg {@code rings}. */
    public String key() {
        return name().toLowerCase(Locale.ROOT);
    }

    public Component displayName() {
        return Component.translatable("trick.evmelia." + key());
    }

    /** The custom stat awarded when this trick is performed. */
    public ResourceLocation stat() {
        return stat;
    }
}

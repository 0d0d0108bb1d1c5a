/*
 * Describes a data-driven liquid that is decoded by CODEC from a map whose colors are "#RRGGBB"
 * strings, with defaults for every field except "color". The compact constructor masks both colors
 * to 24 bits and copies the part list, so values built in code and values decoded from data
 * compare and encode alike. Callers read the vapor color through vapor(), test parts with fits(),
 * and get the name key and text from the liquid's registry key.
 */
package com.evmelia.liquid;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.evmelia.device.PartFamily;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;

/** A vape liquid: its colors, part compatibility and residue. */
public record VapeLiquid(
        /** RGB of the liquid. */
        int color,
        /** RGB of the vapor; falls back to {@code color} when absent. */
        Optional<Integer> vaporColor,
        /** Part families this liquid can't be used with. */
        List<PartFamily> incompatibleParts,
        /** Residue multiplier for the heating part; 1.0 is normal. */
        float residue,
        /** Whether this liquid can be used in a shisha. */
        boolean shisha) {

    /**
     * Residue multipliers on either side of the 1.0 default; both lie inside the 0 to 5 range the
     * codec accepts.
     */
    public static final float HIGH_RESIDUE = 1.3f;

    public static final float LOW_RESIDUE = 0.8f;

    /**
     * Encoding keeps only the low 24 bits and prints six uppercase hex digits, so 0x12FF8800 is
     * written as "#FF8800".
     */
    private static final Codec<Integer> HEX_COLOR = Codec.STRING.comapFlatMap(
            VapeLiquid::parseColor,
            color -> String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF));

    /**
     * A "residue" outside 0 to 5 fails decoding; a missing "vapor_color" stays empty so vapor()
     * falls back to the main color.
     */
    public static final Codec<VapeLiquid> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            HEX_COLOR.fieldOf("color").forGetter(VapeLiquid::color),
            HEX_COLOR.optionalFieldOf("vapor_color").forGetter(VapeLiquid::vaporColor),
            PartFamily.CODEC.listOf().optionalFieldOf("incompatible_parts", List.of())
                    .forGetter(VapeLiquid::incompatibleParts),
            Codec.floatRange(0f, 5f).optionalFieldOf("residue", 1f)
                    .forGetter(VapeLiquid::residue),
            Codec.BOOL.optionalFieldOf("shisha", true).forGetter(VapeLiquid::shisha)
    ).apply(instance, VapeLiquid::new));

    public VapeLiquid {
        // Masking drops alpha and sign bits, so -1 is stored as 0xFFFFFF, the same value the codec
        // would decode from "#FFFFFF".
        color &= 0xFFFFFF;
        vaporColor = vaporColor.map(v -> v & 0xFFFFFF);
        // List.copyOf gives an unmodifiable list and throws on null elements.
        incompatibleParts = List.copyOf(incompatibleParts);
    }

    public int vapor() {
        return vaporColor.orElse(color);
    }

    public boolean fits(PartFamily family) {
        // With the default empty list every family fits.
        return !incompatibleParts.contains(family);
    }

    /** Translation key for this liquid's name. */
    public static String translationKey(ResourceKey<VapeLiquid> key) {
        // makeDescriptionId builds "liquid.<namespace>.<path>", with any '/' in the path turned
        // into '.'.
        return Util.makeDescriptionId("liquid", key.location());
    }

    public static MutableComponent displayName(ResourceKey<VapeLiquid> key) {
        return Component.translatable(translationKey(key));
    }

    private static DataResult<Integer> parseColor(String s) {
        // One leading '#' is optional, so "#A0B1C2" and "A0B1C2" both parse.
        String hex = s.startsWith("#") ? s.substring(1) : s;
        // The length is checked before parsing, so short forms such as "#FFF" are rejected here.
        if (hex.length() != 6) return DataResult.error(() -> "Color must be in #RRGGBB format: " + s);
        try {
            return DataResult.success(Integer.parseInt(hex, 16));
        } catch (NumberFormatException e) {
            // Reached for non-hex characters, as in "#GG0000".
            return DataResult.error(() -> "Invalid color: " + s);
        }
    }
}

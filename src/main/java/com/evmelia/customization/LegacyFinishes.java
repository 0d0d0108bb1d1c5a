/*
 * Converts the finish name that older saves stored on a device into a DevicePaint, using a fixed
 * table keyed first by shell id and then by finish name. DevicePaint.of calls paint when a stack
 * has a finish name but no explicit paint. Map.of and Map.ofEntries reject duplicate keys, so a
 * repeated shell or finish name fails when the class loads.
 */
package com.evmelia.customization;

import com.evmelia.device.DeviceSpec;

import java.util.Map;

/**
 * Maps finish names stored by older saves to paints, per shell. Unknown
 * shells or names fall back to the shell's default paint.
 */
public final class LegacyFinishes {
    /**
     * Private constructor: the class holds only static data and lookups.
     */
    private LegacyFinishes() {}

    /**
     * Short helper so the table below reads as rows; it overloads the public paint by parameter
     * types.
     */
    private static DevicePaint paint(int body, int panel, Coating coating) {
        return new DevicePaint(body, panel, coating);
    }

    /** Keyed by shell id, then by finish name. */
    private static final Map<String, Map<String, DevicePaint>> PAINTS = Map.ofEntries(
        Map.entry("nimbo_paladin_80", Map.of(
            "black", paint(0x1F2024, 0x3D4047, Coating.MATTE),
            "gunmetal", paint(0x1F2024, 0x6F747D, Coating.MATTE),
            "red", paint(0x1F2024, 0x8E1E24, Coating.MATTE))),

        Map.entry("nimbo_stride", Map.of(
            "black", paint(0x26272C, 0x33363D, Coating.METALLIC),
            "gunmetal", paint(0x555962, 0x5C6878, Coating.METALLIC),
            "rainbow", paint(0x7B2CBF, 0xF72585, Coating.GLOSS))),

        Map.entry("nimbo_stride_2", Map.of(
            "black", paint(0x2b2d33, 0x363A43, Coating.METALLIC),
            "gunmetal", paint(0x6E737C, 0x4F5B6A, Coating.METALLIC),
            "blue", paint(0x4D79B2, 0x1A4796, Coating.METALLIC))),

        Map.entry("nimbo_stride_3", Map.of(
            "black", paint(0x2E3036, 0x1c1c1f, Coating.METALLIC),
            "silver", paint(0xC3C7CE, 0x55595F, Coating.METALLIC),
            "blue", paint(0xA3AAB6, 0x1E3F7C, Coating.METALLIC))),

        Map.entry("nimbo_ferry_mini", Map.of(
            "black", paint(0x2A2B30, 0x363A42, Coating.METALLIC),
            "red", paint(0x8E1D23, 0x8E1D23, Coating.METALLIC),
            "blue", paint(0x1E4E9C, 0x1E4E9C, Coating.METALLIC))),

        Map.entry("ironside_bulwark", Map.of(
            "black", paint(0x1B1B1E, 0x3B3C42, Coating.MATTE),
            "blue", paint(0x1C3C77, 0x8E97A4, Coating.MATTE),
            "gunmetal", paint(0x2B2D31, 0x72777F, Coating.MATTE))),

        Map.entry("kinetic_torque_x", Map.of(
            "classic", paint(0x55585F, 0x1C1A19, Coating.METALLIC),
            "carbon", paint(0x3A3C41, 0x2A2B2F, Coating.CARBON),
            "marsala", paint(0x5C5F66, 0x6A2730, Coating.METALLIC))),

        Map.entry("aerion_arc_3", Map.of(
            "black", paint(0x1E1F23, 0x1E1F23, Coating.MATTE),
            "navy_blue", paint(0x1F2E55, 0x1F2E55, Coating.MATTE),
            "peach_pink", paint(0xE3A493, 0xE3A493, Coating.MATTE))),

        Map.entry("lumo_pebble", Map.of(
            "black", paint(0x202125, 0x202125, Coating.MATTE),
            "red", paint(0xB2272F, 0xB2272F, Coating.MATTE),
            "blue", paint(0x2F6FD6, 0x2F6FD6, Coating.MATTE))),

        Map.entry("stylo", Map.of(
            "slate", paint(0x4C4F56, 0x4C4F56, Coating.MATTE),
            "silver", paint(0xBABDC3, 0xBABDC3, Coating.METALLIC))),

        Map.entry("hearth_duo", Map.of(
            "velvet_grey", paint(0x4C5057, 0x4F535A, Coating.MATTE),
            "warm_white", paint(0xE8E3DA, 0xEFEAE2, Coating.MATTE),
            "stellar_blue", paint(0x2C4D80, 0x2E5085, Coating.MATTE)))
    );

    /**
     * Two lookups with fallbacks: an unknown shell id gives an empty map, and an unknown finish
     * name gives the spec's default. For stylo, "silver" gives body and panel 0xBABDC3 with
     * METALLIC coating, while "gold" gives spec.defaultPaint().
     */
    public static DevicePaint paint(DeviceSpec spec, String finishId) {
        // The outer key must equal spec.id() exactly; the table's keys are lowercase ids such as
        // "nimbo_stride_2", so a spec whose id is spelled differently always falls back.
        return PAINTS.getOrDefault(spec.id(), Map.of())
                .getOrDefault(finishId, spec.defaultPaint());
    }
}

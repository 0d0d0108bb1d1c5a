package com.evmelia.client;

import com.evmelia.device.CartridgeSpec;
import com.evmelia.device.PartSpec;

import java.util.Map;

import net.minecraft.util.FastColor;
import net.minecraft.world.item.DyeColor;

/**
 * Tint for a part spec: cartridges by id, other parts by resistance.
 */
public final class PartColors {

    /** Milliohms up to the threshold take that dye; anything above the last is magenta. */
    private static final int[][] COIL_CODE = {
            {150, DyeColor.RED.getId()}, {200, DyeColor.ORANGE.getId()},
            {300, DyeColor.YELLOW.getId()}, {400, DyeColor.LIME.getId()},
            {600, DyeColor.GREEN.getId()}, {800, DyeColor.CYAN.getId()},
            {1200, DyeColor.BLUE.getId()}, {1400, DyeColor.PURPLE.getId()},
    };

    /** Cartridge ids and their dye; unknown ids are light gray. */
    private static final Map<String, DyeColor> CARTRIDGE_CODE = Map.of(
            "arc_06", DyeColor.RED, "arc_10", DyeColor.BLACK,
            "pebble_12", DyeColor.GRAY, "stylo", DyeColor.WHITE);

    private PartColors() {
    }

    /** Dye color at full opacity. */
    public static int argb(PartSpec spec) {
        // Cartridges are matched by id first, so their resistance never picks the color.
        if (spec instanceof CartridgeSpec cartridge) {
            return dye(CARTRIDGE_CODE.getOrDefault(cartridge.id(), DyeColor.LIGHT_GRAY));
        }
        // The thresholds must stay ascending, because the first one at or above the value wins.
        // For example, 250 gives yellow and exactly 150 gives red.
        for (int[] entry : COIL_CODE) {
            if (spec.milliOhm() <= entry[0]) {
                return dye(DyeColor.byId(entry[1]));
            }
        }
        // A value above 1400 lands here.
        return dye(DyeColor.MAGENTA); //above the highest code
    }

    private static int dye(DyeColor color) {
        // Only the alpha byte is forced to full over the dye's diffuse color.
        return FastColor.ARGB32.opaque(color.getTextureDiffuseColor());
    }
}

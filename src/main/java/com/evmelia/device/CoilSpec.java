/*
 * Describes a coil part and throws IllegalArgumentException at construction for a non-coil family
 * or a bad recommended range.
 */
package com.evmelia.device;

public record CoilSpec(String id, PartFamily family, int milliOhm, CoilType coilType,
                       int recommendedMin, int recommendedMax, int autoWatts, int wearPerPuff) implements PartSpec {
    public CoilSpec {
        if (family.type() != PartType.COIL) {
            throw new IllegalArgumentException("Coil " + id + " uses non-coil family " + family);
        }
        // Min must be at least 1 and max at least min, so 5 to 5 passes and 5 to 4 throws.
        if (recommendedMin <= 0 || recommendedMax < recommendedMin) {
            throw new IllegalArgumentException("Invalid recommended range for " + id);
        }
    }
}

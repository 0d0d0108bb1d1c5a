/*
 * Describes a cartridge part and rejects, at construction, a family that is not a cartridge family
 * or a capacity that is zero or negative.
 */
package com.evmelia.device;

public record CartridgeSpec(String id, PartFamily family, int milliOhm, CoilType coilType,
                            int recommendedMin, int recommendedMax, int autoWatts, int wearPerPuff,
                            int capacity) implements PartSpec {
    /**
     * Either check throws, so no invalid spec is built.
     */
    public CartridgeSpec {
        if (family.type() != PartType.CARTRIDGE) {
            throw new IllegalArgumentException("Cartridge " + id + " uses non-cartridge family " + family);
        }
        if (capacity <= 0) throw new IllegalArgumentException("Cartridge capacity must be positive: " + id);
    }
}

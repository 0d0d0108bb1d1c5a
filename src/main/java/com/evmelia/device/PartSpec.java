package com.evmelia.device;

/** Properties shared by every consumable part. */
public interface PartSpec {

    /**
     * Unique across coils and cartridges; PartSpecs enforces this at class initialisation.
     */
    String id();

    PartFamily family();

    /** Coil resistance in milliohms. */
    int milliOhm();

    CoilType coilType();

    int recommendedMin();

    int recommendedMax();

    /** Wattage used when power is set automatically. */
    int autoWatts();

    /** Wear added per puff. */
    int wearPerPuff();
}

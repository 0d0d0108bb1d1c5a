/*
 * Defines the catalogue of devices as constants and gathers them in ALL, whose order sets the
 * order every lookup returns. A static block indexes ALL by id into BY_ID and fails class
 * initialization if two devices share an id. byId answers lookups from that index. accepting scans
 * ALL for the devices that take a given part family. A constant left out of ALL can be found by
 * neither method.
 */
package com.evmelia.device;

import com.evmelia.customization.Coating;
import com.evmelia.customization.DevicePaint;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class DeviceSpecs {
    /**
     * The private constructor blocks instances, so the class is only a holder of constants and
     * static lookups.
     */
    private DeviceSpecs() {
    }

    /**
     * Paladin 80 shares the NIMBO_N family with Stride II and Stride III, so
     * accepting(PartFamily.NIMBO_N) returns these three devices. It returns them in the order ALL
     * lists them.
     */
    public static final DeviceSpec NIMBO_PALADIN_80 = new DeviceSpec(
            "nimbo_paladin_80",
            DeviceSpec.DeviceKind.COIL_POD, DeviceSpec.PowerMode.ADJUSTABLE, 5, 80, List.of(), 40,
            PartFamily.NIMBO_N, 4000, DeviceSpec.IndicatorType.OLED,
            new DevicePaint(0x1F2024, 0x3D4047, Coating.MATTE));

    /** Podmod with five fixed power steps. */
    public static final DeviceSpec NIMBO_STRIDE = new DeviceSpec(
            "nimbo_stride",
            DeviceSpec.DeviceKind.COIL_POD, DeviceSpec.PowerMode.STEPPED, 10, 25,
            List.of(10, 13, 16, 20, 25), 16,
            PartFamily.NIMBO_STRIDE, 3000, DeviceSpec.IndicatorType.LED,
            new DevicePaint(0x26272C, 0x33363D, Coating.METALLIC));

    /** Nimbo Stride II: adjustable power with a TFT display. */
    public static final DeviceSpec NIMBO_STRIDE_2 = new DeviceSpec(
            "nimbo_stride_2",
            DeviceSpec.DeviceKind.COIL_POD, DeviceSpec.PowerMode.ADJUSTABLE, 5, 80, List.of(), 40,
            PartFamily.NIMBO_N, 6000, DeviceSpec.IndicatorType.TFT,
            new DevicePaint(0x2B2D33, 0x363A43, Coating.METALLIC));

    /** Nimbo Stride III: adjustable power up to 100 with a TFT display. */
    public static final DeviceSpec NIMBO_STRIDE_3 = new DeviceSpec(
            "nimbo_stride_3",
            DeviceSpec.DeviceKind.COIL_POD, DeviceSpec.PowerMode.ADJUSTABLE, 5, 100, List.of(), 60,
            PartFamily.NIMBO_N, 7000, DeviceSpec.IndicatorType.TFT,
            new DevicePaint(0x2E3036, 0x1C1C1F, Coating.METALLIC));

    /** Low-draw pod with automatic power. */
    public static final DeviceSpec NIMBO_FERRY_MINI = new DeviceSpec(
            "nimbo_ferry_mini",
            DeviceSpec.DeviceKind.COIL_POD, DeviceSpec.PowerMode.AUTOMATIC, 0, 15, List.of(), 15,
            PartFamily.NIMBO_FERRY, 2000, DeviceSpec.IndicatorType.LED,
            new DevicePaint(0x2A2B30, 0x363A42, Coating.METALLIC));

    /**
     * This is the only device using the IRONSIDE_BULWARK family, so accepting for that family
     * returns a one-element list.
     */
    public static final DeviceSpec IRONSIDE_BULWARK = new DeviceSpec(
            "ironside_bulwark",
            DeviceSpec.DeviceKind.COIL_POD, DeviceSpec.PowerMode.ADJUSTABLE, 5, 40, List.of(), 25,
            PartFamily.IRONSIDE_BULWARK, 3700, DeviceSpec.IndicatorType.OLED,
            new DevicePaint(0x1B1B1E, 0x3B3C42, Coating.MATTE));

    public static final DeviceSpec KINETIC_TORQUE_X = new DeviceSpec(
            "kinetic_torque_x",
            DeviceSpec.DeviceKind.COIL_POD, DeviceSpec.PowerMode.ADJUSTABLE, 5, 80, List.of(), 40,
            PartFamily.KINETIC_TORQUE, 4500, DeviceSpec.IndicatorType.TFT,
            new DevicePaint(0x55585F, 0x1C1A19, Coating.METALLIC));

    /**
     * Like the other cartridge pods and the heated-tobacco device, this passes 0 in the number
     * after its part family. Its two paint colour values are identical.
     */
    public static final DeviceSpec AERION_ARC_3 = new DeviceSpec(
            "aerion_arc_3",
            DeviceSpec.DeviceKind.CARTRIDGE_POD, DeviceSpec.PowerMode.AUTOMATIC, 0, 16, List.of(), 16,
            PartFamily.ARC_POD, 0, DeviceSpec.IndicatorType.LED,
            new DevicePaint(0x1E1F23, 0x1E1F23, Coating.MATTE));

    public static final DeviceSpec LUMO_PEBBLE = new DeviceSpec(
            "lumo_pebble",
            DeviceSpec.DeviceKind.CARTRIDGE_POD, DeviceSpec.PowerMode.AUTOMATIC, 0, 10, List.of(), 10,
            PartFamily.PEBBLE_POD, 0, DeviceSpec.IndicatorType.LED,
            new DevicePaint(0x202125, 0x202125, Coating.MATTE));

    public static final DeviceSpec STYLO = new DeviceSpec(
            "stylo",
            DeviceSpec.DeviceKind.CARTRIDGE_POD, DeviceSpec.PowerMode.AUTOMATIC, 0, 8, List.of(), 8,
            PartFamily.STYLO_POD, 0, DeviceSpec.IndicatorType.LED,
            new DevicePaint(0x4C4F56, 0x4C4F56, Coating.MATTE));

    /** Heated-tobacco device: sticks, not liquid, are its consumable. */
    public static final DeviceSpec HEARTH_DUO = new DeviceSpec(
            "hearth_duo",
            DeviceSpec.DeviceKind.HEATED_TOBACCO, DeviceSpec.PowerMode.NONE, 0, 0, List.of(), 0,
            PartFamily.HEAT_STICK, 0, DeviceSpec.IndicatorType.LED,
            new DevicePaint(0x4C5057, 0x4F535A, Coating.MATTE));

    /**
     * This order differs from the declaration order: AERION_ARC_3 comes before IRONSIDE_BULWARK
     * here. It fixes the iteration order of BY_ID and of the lists that accepting returns.
     */
    public static final List<DeviceSpec> ALL = List.of(
            NIMBO_PALADIN_80, NIMBO_STRIDE, NIMBO_STRIDE_2, NIMBO_STRIDE_3, NIMBO_FERRY_MINI,
            AERION_ARC_3, IRONSIDE_BULWARK, KINETIC_TORQUE_X, LUMO_PEBBLE, HEARTH_DUO, STYLO);

    /**
     * Filled only by the static block below and never exposed, so byId is the sole way to read it.
     * LinkedHashMap keeps ALL's order.
     */
    private static final Map<String, DeviceSpec> BY_ID = new LinkedHashMap<>();

    static {
        for (DeviceSpec spec : ALL) {
            // Map.put returns the previous value for the key, so a non-null result means two specs
            // share an id. The exception aborts class initialization, and any later use of
            // DeviceSpecs then fails.
            if (BY_ID.put(spec.id(), spec) != null) {
                throw new IllegalStateException("Duplicate device id " + spec.id());
            }
        }
    }

    public static Optional<DeviceSpec> byId(String id) {
        // Returns an empty Optional for an unknown id. A null id also gives an empty Optional,
        // because LinkedHashMap allows a null key and finds none here.
        return Optional.ofNullable(BY_ID.get(id));
    }

    public static List<DeviceSpec> accepting(PartFamily family) {
        // Part families are enum constants, so == compares identity. The result comes from
        // Stream.toList, which is unmodifiable, and is empty when no device uses the family.
        return ALL.stream().filter(d -> d.partFamily() == family).toList();
    }
}

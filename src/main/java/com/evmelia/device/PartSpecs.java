/*
 * Defines the catalogue of coil and cartridge parts as constants. Coils are built through two
 * helpers, which differ only in where the auto wattage comes from, and cartridges through their
 * constructor. A static block indexes COILS and then CARTRIDGES into BY_ID by id and fails class
 * initialization on a duplicate. byId and inFamily read only that index. No part here uses
 * HEAT_STICK, so inFamily(PartFamily.HEAT_STICK) is empty.
 */
package com.evmelia.device;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Coil and cartridge parts, each belonging to a part family.
 */
public final class PartSpecs {
    /**
     * The private constructor blocks instances; the class only holds constants and static lookups.
     */
    private PartSpecs() {
    }

    /**
     * Arguments follow coil's parameters: id, family, milliohms, coil type, recommended min and
     * max, then wear. For NIMBO_N1, the auto wattage is derived as (50 + 65) / 2 = 57.5, which
     * rounds to 58.
     */
    public static final CoilSpec NIMBO_N1 = coil("nimbo_n1", PartFamily.NIMBO_N, 300, CoilType.MESH, 50, 65, 30);
    public static final CoilSpec NIMBO_N2 = coil("nimbo_n2", PartFamily.NIMBO_N, 400, CoilType.DUAL_MESH, 35, 50, 25);
    public static final CoilSpec NIMBO_N3 = coil("nimbo_n3", PartFamily.NIMBO_N, 600, CoilType.MESH, 20, 25, 30);
    public static final CoilSpec NIMBO_N4 = coil("nimbo_n4", PartFamily.NIMBO_N, 200, CoilType.DUAL_MESH, 55, 65, 28);
    public static final CoilSpec NIMBO_N5 = coil("nimbo_n5", PartFamily.NIMBO_N, 150, CoilType.MESH, 60, 80, 32);

    public static final CoilSpec STRIDE_MESH = coil("stride_mesh_06", PartFamily.NIMBO_STRIDE, 600, CoilType.MESH, 20, 25, 35);
    public static final CoilSpec STRIDE_NI80 = coil("stride_ni80_14", PartFamily.NIMBO_STRIDE, 1400, CoilType.NI80, 10, 13, 45);

    /**
     * Ferry coils give their auto wattage directly. FERRY_MESH uses 15, where the midpoint of 12
     * and 15 would round to 14. FERRY_NI80 uses 10, where the midpoint would be 9.
     */
    public static final CoilSpec FERRY_MESH = autoCoil("ferry_mesh_06", PartFamily.NIMBO_FERRY, 600, CoilType.MESH, 12, 15, 15, 35);
    public static final CoilSpec FERRY_NI80 = autoCoil("ferry_ni80_12", PartFamily.NIMBO_FERRY, 1200, CoilType.NI80, 8, 10, 10, 45);

    public static final CoilSpec BULWARK_03 = coil("bulwark_03", PartFamily.IRONSIDE_BULWARK, 300, CoilType.MESH, 30, 38, 30);
    public static final CoilSpec BULWARK_BX_04 = coil("bulwark_bx_04", PartFamily.IRONSIDE_BULWARK, 400, CoilType.MESH, 25, 35, 28);
    public static final CoilSpec BULWARK_BX_06 = coil("bulwark_bx_06", PartFamily.IRONSIDE_BULWARK, 600, CoilType.MESH, 15, 25, 30);
    public static final CoilSpec BULWARK_12 = coil("bulwark_12", PartFamily.IRONSIDE_BULWARK, 1200, CoilType.REGULAR, 10, 14, 40);

    public static final CoilSpec TORQUE_TM6 = coil("torque_tm6", PartFamily.KINETIC_TORQUE, 150, CoilType.MESH, 55, 70, 30);
    public static final CoilSpec TORQUE_TM5 = coil("torque_tm5", PartFamily.KINETIC_TORQUE, 200, CoilType.MESH, 40, 55, 28);
    public static final CoilSpec TORQUE_TM1 = coil("torque_tm1", PartFamily.KINETIC_TORQUE, 300, CoilType.MESH, 28, 36, 28);
    public static final CoilSpec TORQUE_TR1 = coil("torque_tr1", PartFamily.KINETIC_TORQUE, 800, CoilType.REGULAR, 12, 18, 40);

    /**
     * Cartridges call the constructor directly, so nothing is derived from their range and every
     * value is passed as written.
     */
    public static final CartridgeSpec ARC_06 = new CartridgeSpec("arc_06", PartFamily.ARC_POD, 600, CoilType.MESH, 14, 16, 16, 25, 2000);
    public static final CartridgeSpec ARC_10 = new CartridgeSpec("arc_10", PartFamily.ARC_POD, 1000, CoilType.MESH, 10, 12, 11, 25, 2000);
    public static final CartridgeSpec PEBBLE_12 = new CartridgeSpec("pebble_12", PartFamily.PEBBLE_POD, 1200, CoilType.MESH, 9, 11, 10, 30, 2000);
    public static final CartridgeSpec STYLO = new CartridgeSpec("stylo", PartFamily.STYLO_POD, 1600, CoilType.REGULAR, 7, 9, 8, 20, 700);

    /**
     * A part left out of COILS or CARTRIDGES never reaches BY_ID, so neither byId nor inFamily can
     * find it.
     */
    public static final List<CoilSpec> COILS = List.of(
            NIMBO_N1, NIMBO_N2, NIMBO_N3, NIMBO_N4, NIMBO_N5,
            STRIDE_MESH, STRIDE_NI80, FERRY_MESH, FERRY_NI80,
            BULWARK_03, BULWARK_BX_04, BULWARK_BX_06, BULWARK_12,
            TORQUE_TM6, TORQUE_TM5, TORQUE_TM1, TORQUE_TR1);

    public static final List<CartridgeSpec> CARTRIDGES = List.of(ARC_06, ARC_10, PEBBLE_12, STYLO);

    private static final Map<String, PartSpec> BY_ID = new LinkedHashMap<>();

    static {
        // Coils go in before cartridges, and a duplicate across the two lists fails just as one
        // within a list does. The id "stylo" is also used in DeviceSpecs, but that index is a
        // separate map, so the two do not clash.
        Stream.concat(COILS.stream(), CARTRIDGES.stream()).forEach(p -> {
            if (BY_ID.put(p.id(), p) != null) {
                throw new IllegalStateException("Duplicate part id " + p.id());
            }
        });
    }

    public static Optional<PartSpec> byId(String id) {
        return Optional.ofNullable(BY_ID.get(id));
    }

    public static List<PartSpec> inFamily(PartFamily family) {
        // Follows BY_ID's insertion order. For example, inFamily(PartFamily.NIMBO_STRIDE) gives
        // STRIDE_MESH then STRIDE_NI80. The returned list is unmodifiable.
        return BY_ID.values().stream().filter(p -> p.family() == family).toList();
    }

    /** Auto wattage is the midpoint of the recommended range, rounded. */
    private static CoilSpec coil(String id, PartFamily family, int milliOhm, CoilType type,
                                 int min, int max, int wear) {
        // Float division keeps the half before rounding, and Math.round rounds it up. For
        // NIMBO_N2, 35 and 50 give 42.5, which becomes 43.
        int mid = Math.round((min + max) / 2f);
        return new CoilSpec(id, family, milliOhm, type, min, max, mid, wear);
    }

    /** Coil with an explicitly given auto wattage. */
    private static CoilSpec autoCoil(String id, PartFamily family, int milliOhm, CoilType type,
                                     int min, int max, int auto, int wear) {
        return new CoilSpec(id, family, milliOhm, type, min, max, auto, wear);
    }
}

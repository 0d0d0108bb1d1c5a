/*
 * Names each group of interchangeable parts with a serialized id and a PartType. CODEC encodes a
 * family by that id, and displayName builds a translation key from it.
 */
package com.evmelia.device;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

public enum PartFamily implements StringRepresentable {
    NIMBO_N("nimbo_n", PartType.COIL),
    NIMBO_STRIDE("nimbo_stride", PartType.COIL),
    NIMBO_FERRY("nimbo_ferry", PartType.COIL),
    IRONSIDE_BULWARK("ironside_bulwark", PartType.COIL),
    KINETIC_TORQUE("kinetic_torque", PartType.COIL),
    ARC_POD("arc_pod", PartType.CARTRIDGE),
    PEBBLE_POD("pebble_pod", PartType.CARTRIDGE),
    STYLO_POD("stylo_pod", PartType.CARTRIDGE),
    HEAT_STICK("heat_stick", PartType.STICK);

    /**
     * The codec reads and writes the name strings below, not the constant names. Changing a string
     * changes how saved values decode.
     */
    public static final Codec<PartFamily> CODEC = StringRepresentable.fromEnum(PartFamily::values);

    private final String name;
    private final PartType type;

    PartFamily(String name, PartType type) {
        this.name = name;
        this.type = type;
    }

    public PartType type() {
        // Five families are COIL, three are CARTRIDGE and one, HEAT_STICK, is STICK.
        return type;
    }

    /**
     * For example, NIMBO_N gives "family.evmelia.nimbo_n".
     */
    public Component displayName() {
        // Uses the serialized name rather than the constant name, so the translation key and the
        // codec share one string.
        return Component.translatable("family.evmelia." + name);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}

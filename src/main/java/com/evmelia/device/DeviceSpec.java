package com.evmelia.device;

import com.evmelia.customization.DevicePaint;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Static stats of a device model.
 *
 * @param powerSteps discrete wattages for {@link PowerMode#STEPPED} devices
 * @param defaultWatts wattage used until the player sets one
 * @param partFamily family a part must match to mount
 * @param chamberCapacity internal chamber capacity; required for coil pods
 */
public record DeviceSpec(
        String id,
        DeviceKind kind,
        PowerMode powerMode,
        int minWatts,
        int maxWatts,
        List<Integer> powerSteps,
        int defaultWatts,
        PartFamily partFamily,
        int chamberCapacity,
        IndicatorType indicator,
        DevicePaint defaultPaint
) {
    public enum DeviceKind {
        COIL_POD,
        CARTRIDGE_POD,
        HEATED_TOBACCO
    }

    public enum PowerMode {
        ADJUSTABLE,
        STEPPED,
        AUTOMATIC,
        NONE
    }

    public enum IndicatorType {
        LED,
        OLED,
        TFT
    }

    public DeviceSpec {
        // List.copyOf makes the steps unmodifiable and rejects null entries.
        powerSteps = List.copyOf(powerSteps);
        // Each kind needs a part family of the matching type. Coil pods also need a chamber with
        // capacity above 0.
        if (kind == DeviceKind.COIL_POD
                && (chamberCapacity <= 0 || partFamily.type() != PartType.COIL)) {
            throw new IllegalArgumentException("Coil device " + id + " needs a chamber and a coil family");
        }
        if (kind == DeviceKind.CARTRIDGE_POD && partFamily.type() != PartType.CARTRIDGE) {
            throw new IllegalArgumentException("Cartridge device " + id + " needs a cartridge family");
        }
        if (kind == DeviceKind.HEATED_TOBACCO && partFamily.type() != PartType.STICK) {
            throw new IllegalArgumentException("Heated device " + id + " needs a stick family");
        }
        // The stepped power logic picks from this list, so it must not be empty.
        if (powerMode == PowerMode.STEPPED && powerSteps.isEmpty()) {
            throw new IllegalArgumentException("Stepped device " + id + " needs power steps");
        }
    }

    /** Whether this device uses e-liquid. */
    public boolean usesLiquid() {
        return kind != DeviceKind.HEATED_TOBACCO;
    }

    public Component displayName() {
        // The translation key is built from the id.
        return Component.translatable("item.evmelia." + id);
    }
}

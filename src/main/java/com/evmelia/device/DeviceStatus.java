/*
 * Lists the outcomes that device and liquid checks can report, each tagged with a severity. It
 * turns any outcome into a translatable chat message whose key is built from the constant's name.
 */
package com.evmelia.device;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum DeviceStatus {
    READY(Severity.OK),
    NO_PART(Severity.ERROR),
    INCOMPATIBLE_PART(Severity.ERROR),
    PART_BROKEN(Severity.ERROR),
    NO_LIQUID(Severity.WARNING),
    NOT_ENOUGH_LIQUID(Severity.WARNING),
    UNKNOWN_LIQUID(Severity.ERROR),
    INCOMPATIBLE_LIQUID(Severity.ERROR),
    DIFFERENT_LIQUID(Severity.WARNING),
    STICK_FRESH(Severity.INFO),
    STICK_HEATING(Severity.INFO),
    STICK_SPENT(Severity.WARNING),
    NO_BOTTLE(Severity.INFO),
    EMPTY_BOTTLE(Severity.INFO),
    HOLDER_FULL(Severity.INFO),
    BOTTLE_FULL(Severity.INFO),
    MUST_DRAIN(Severity.WARNING),
    ALREADY_CLEAN(Severity.INFO),
    REMOVE_STICK(Severity.INFO);

    public enum Severity {OK, INFO, WARNING, ERROR}

    private final Severity severity;

    DeviceStatus(Severity severity) {
        this.severity = severity;
    }

    public Severity severity() {
        return severity;
    }

    public boolean isReady() {
        // Only READY counts as ready. INFO statuses such as HOLDER_FULL or BOTTLE_FULL are not
        // ready, so a LiquidTank check that returns them blocks the move just as an error does.
        return this == READY;
    }

    /**
     * For example, NOT_ENOUGH_LIQUID gives "status.evmelia.not_enough_liquid". Locale.ROOT
     * keeps the lowercasing independent of the user's locale. Renaming a constant changes its key.
     */
    public String translationKey() {
        return "status.evmelia." + name().toLowerCase(Locale.ROOT);
    }

    public Component message() {
        // Builds the message from the key alone, with no arguments to fill in.
        return Component.translatable(translationKey());
    }
}

package com.evmelia.device;

import java.math.BigDecimal;

/**
 * Formats stored thousandths as plain numbers without a unit: liquid amounts (1/1000 ml, a bottle
 * is 10000) as millilitres and coil resistance (milliohms) as ohms. The callers add the unit.
 */
public final class Volumes {

    private Volumes() {
    }

    /** 10000 gives "10", 700 gives "0.7", 1250 gives "1.25". */
    public static String ml(int amount) {
        return decimal(amount);
    }

    /** Thousandths as a decimal with trailing zeros dropped: 300 gives "0.3", 150 gives "0.15". */
    public static String decimal(int thousandths) {
        // BigDecimal keeps the digits exact and prints without exponent or locale separators.
        return BigDecimal.valueOf(thousandths, 3).stripTrailingZeros().toPlainString();
    }
}

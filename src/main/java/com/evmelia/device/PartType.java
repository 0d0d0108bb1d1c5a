/*
 * The broad kind of consumable part, which each PartFamily names through type().
 */
package com.evmelia.device;

public enum PartType {
    COIL,
    CARTRIDGE,
    STICK
}

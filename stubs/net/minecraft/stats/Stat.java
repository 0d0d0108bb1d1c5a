// Stand-in for Minecraft's Stat: one counted statistic (a type plus a value such as an item or custom id).
package net.minecraft.stats;

public final class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    /** e.g. "minecraft.custom:evmelia.trick_ring". */
    public String getName() { return type.getName() + ":" + type.keyOf(value).toString().replace(':', '.'); }

    @Override
    public String toString() { return getName(); }
}

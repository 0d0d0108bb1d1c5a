// Stand-in for Minecraft's Stat: one counted statistic (a type plus a value such as an item or custom id).
package net.minecraft.stats;

public final class Stat<T> {
    private final StatType<T> type;
    private final T value;
    private final StatFormatter formatter;

    Stat(StatType<T> type, T value, StatFormatter formatter) {
        this.type = type;
        this.value = value;
        this.formatter = formatter;
    }

    public T getValue() { return value; }

    public String format(int amount) { return formatter.format(amount); }

    /** e.g. "minecraft.custom:evmelia.trick_ring". */
    public String getName() { return type.getName() + ":" + type.keyOf(value).toString().replace(':', '.'); }

    @Override
    public String toString() { return getName(); }
}

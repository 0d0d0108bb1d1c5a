// Stand-in for Minecraft's StatFormatter: turns a stat value into display text.
package net.minecraft.stats;

public interface StatFormatter {
    StatFormatter DEFAULT = value -> String.format(java.util.Locale.ROOT, "%,d", value);

    String format(int value);
}

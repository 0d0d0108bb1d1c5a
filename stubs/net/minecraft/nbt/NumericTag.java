// Stand-in for Minecraft's NumericTag: the common face of the number tags.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();

    default int getAsInt() { return getAsNumber().intValue(); }

    default float getAsFloat() { return getAsNumber().floatValue(); }

    default Tag copy() { return this; }

    default String getAsString() { return getAsNumber().toString(); }
}

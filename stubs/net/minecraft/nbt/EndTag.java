// Stand-in for Minecraft's EndTag: the "no value" tag.
package net.minecraft.nbt;

public enum EndTag implements Tag {
    INSTANCE;

    public byte getId() { return TAG_END; }
}

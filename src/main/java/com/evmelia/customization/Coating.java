package com.evmelia.customization;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * The surface finish of a device's paint. The device visuals key their body models by the
 * serialized name.
 */
public enum Coating implements StringRepresentable {
    MATTE,
    METALLIC,
    GLOSS,
    CARBON;

    /**
     * Saved by lower-case name, so renaming a constant breaks saved paint and the visuals keys.
     */
    public static final Codec<Coating> CODEC = StringRepresentable.fromEnum(Coating::values);
    /**
     * Sent by ordinal, so reordering the constants changes what the other side decodes.
     */
    public static final StreamCodec<ByteBuf, Coating> STREAM_CODEC =
            ByteBufCodecs.idMapper(index -> values()[index], Enum::ordinal);

    public Component displayName() {
        return Component.translatable("coating.evmelia." + getSerializedName());
    }

    /** The coating after this one, wrapping from the last back to the first. */
    public Coating next() {
        return values()[(ordinal() + 1) % values().length];
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}

/*
 * Maps six resin kinds to dye colours and gives each a lowercase serialized name, which drives
 * both its saved form and its translation key; over the network it is sent by ordinal.
 */
package com.evmelia.customization;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.DyeColor;

/**
 * The six resins, each tied to a dye colour.
 */
public enum ResinPalette implements StringRepresentable {
    OCEAN(DyeColor.BLUE),
    LAVA(DyeColor.RED),
    FOREST(DyeColor.GREEN),
    AMETHYST(DyeColor.PURPLE),
    GOLD(DyeColor.YELLOW),
    GALAXY(DyeColor.BLACK);

    public static final Codec<ResinPalette> CODEC = StringRepresentable.fromEnum(ResinPalette::values);
    /**
     * The wire id is the ordinal, so reordering or inserting constants changes what existing ids
     * decode to.
     */
    public static final StreamCodec<ByteBuf, ResinPalette> STREAM_CODEC =
            ByteBufCodecs.idMapper(index -> values()[index], Enum::ordinal);

    private final DyeColor dye;

    ResinPalette(DyeColor dye) {
        this.dye = dye;
    }

    /**
     * Scans in declaration order, and a dye with no resin, such as WHITE, gives empty.
     */
    public static Optional<ResinPalette> forDye(DyeColor dye) {
        for (var palette : values()) {
            if (palette.dye == dye) return Optional.of(palette);
        }
        return Optional.empty();
    }

    public Component displayName() {
        // GALAXY gives resin.evmelia.galaxy.
        return Component.translatable("resin.evmelia." + getSerializedName());
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}

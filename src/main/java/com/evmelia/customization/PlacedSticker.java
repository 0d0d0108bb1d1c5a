package com.evmelia.customization;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;

/** One sticker: where it sits, what it looks like, and how big it is. */
public record PlacedSticker(String image, StickerSpot spot, float width, float height) {

    /** Smallest allowed width or height. */
    public static final float MIN_SIZE = 0.5F;
    /** Largest allowed width or height. */
    public static final float MAX_SIZE = 4.0F;
    /** Sizes snap to multiples of this. */
    public static final float STEP = 0.125F;
    public static final float DEFAULT_SIZE = 1.5F;

    /**
     * Every construction path, including both codecs and the with-methods, runs sizes through
     * size(), so a stored sticker is always on the grid and in range.
     */
    public PlacedSticker {
        width = size(width);
        height = size(height);
    }

    /** Snaps a requested size onto the grid and into range. Non-finite sizes become the default. */
    public static float size(float requested) {
        if (!Float.isFinite(requested)) return DEFAULT_SIZE;
        // Rounds before clamping: 1.3 is 10.4 steps, rounds to 10 and gives 1.25; 0.1 rounds to 0
        // steps and is raised to 0.5; 10 is cut to 4.0.
        float snapped = Math.round(requested / STEP) * STEP;
        return Mth.clamp(snapped, MIN_SIZE, MAX_SIZE);
    }

    /** The size in whole millimetres. */
    public static int millimetres(float size) {
        // 1.5 gives 12 and 0.125 gives 1.
        return Math.round(size * 8.0F);
    }

    public PlacedSticker withSpot(StickerSpot newSpot) {
        return new PlacedSticker(image, newSpot, width, height);
    }

    public PlacedSticker withSize(float newWidth, float newHeight) {
        return new PlacedSticker(image, spot, newWidth, newHeight);
    }

    /**
     * When decoding, the image is checked only for a length of 1 to 256. Sizes are snapped by the
     * constructor after reading.
     */
    public static final Codec<PlacedSticker> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            StickerLinks.CODEC.fieldOf("image").forGetter(PlacedSticker::image),
            StickerSpot.CODEC.fieldOf("spot").forGetter(PlacedSticker::spot),
            Codec.FLOAT.fieldOf("width").forGetter(PlacedSticker::width),
            Codec.FLOAT.fieldOf("height").forGetter(PlacedSticker::height)
    ).apply(instance, PlacedSticker::new));

    /**
     * Drops any entry that does not decode with {@link #CODEC} instead of rejecting the whole
     * list with it. At most twelve entries are allowed.
     */
    public static final Codec<List<PlacedSticker>> LIST_CODEC = Codec.either(CODEC, Codec.PASSTHROUGH)
            .xmap(entry -> entry.left(), survived -> Either.left(survived.orElseThrow()))
            .sizeLimitedListOf(Customization.MAX_STICKERS)
            .xmap(
                    either -> either.stream().flatMap(Optional::stream).toList(),
                    stickers -> stickers.stream().map(Optional::of).toList()
            );

    /**
     * Field order here is the wire order, and both sides must use the same order. Sizes read from
     * the wire are snapped again by the constructor.
     */
    public static final StreamCodec<ByteBuf, PlacedSticker> STREAM_CODEC = StreamCodec.composite(
            StickerLinks.STREAM_CODEC,
            PlacedSticker::image,
            StickerSpot.STREAM_CODEC,
            PlacedSticker::spot,
            ByteBufCodecs.FLOAT,
            PlacedSticker::width,
            ByteBufCodecs.FLOAT,
            PlacedSticker::height,
            PlacedSticker::new
    );
}

package com.evmelia.customization;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.Direction;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Where a sticker sits: its centre point and the face it lies on.
 */
public record StickerSpot(Vector3fc centre, Direction face) {
    /** Allowed range for each coordinate of the centre. */
    private static final float MIN = -8F;
    private static final float MAX = 24F;

    public StickerSpot {
        // Copies the centre, so a caller changing its own vector afterwards does not move the
        // sticker.
        centre = new Vector3f(centre);
    }

    /** Whether every coordinate of the centre is finite and within range. */
    public boolean isValid() {
        // Construction and both codecs accept any centre, including NaN or out-of-range values.
        // This is the range check.
        return in(centre.x()) && in(centre.y()) && in(centre.z());
    }

    private static boolean in(float coordinate) {
        // Bounds are inclusive, so -8 and 24 both pass.
        return Float.isFinite(coordinate) && coordinate >= MIN && coordinate <= MAX;
    }

    /** Which way the sticker's own right is, for a given face. */
    public static Vector3f right(Direction face) {
        // Each result lies in the plane of the face, perpendicular to its normal. Together with
        // down(), it gives the sticker's own axes.
        return switch (face) {
            case NORTH -> new Vector3f(-1F, 0F, 0F);
            case SOUTH -> new Vector3f(1F, 0F, 0F);
            case EAST -> new Vector3f(0F, 0F, -1F);
            case WEST -> new Vector3f(0F, 0F, 1F);
            case UP -> new Vector3f(1F, 0F, 0F);
            case DOWN -> new Vector3f(1F, 0F, 0F);
        };
    }

    /** Which way the sticker's own down is, for a given face. */
    public static Vector3f down(Direction face) {
        return switch (face) {
            // Top and bottom faces have no world down, so down runs along z, in opposite senses
            // for the two faces.
            case UP -> new Vector3f(0F, 0F, 1F);
            case DOWN -> new Vector3f(0F, 0F, -1F);
            default -> new Vector3f(0F, -1F, 0F);
        };
    }

    public static final Codec<StickerSpot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ExtraCodecs.VECTOR3F.xmap(v -> (Vector3fc) v, Vector3f::new)
                    .fieldOf("centre").forGetter(StickerSpot::centre),
            Direction.CODEC.fieldOf("face").forGetter(StickerSpot::face)
    ).apply(instance, StickerSpot::new));

    public static final StreamCodec<ByteBuf, StickerSpot> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VECTOR3F.map(v -> (Vector3fc) v, Vector3f::new), StickerSpot::centre,
            Direction.STREAM_CODEC, StickerSpot::face,
            StickerSpot::new
    );

    @Override
    public boolean equals(Object other) {
        // Compares by value through fresh Vector3f copies, so any Vector3fc with the same
        // coordinates counts as equal. hashCode must stay consistent with this.
        return other instanceof StickerSpot that
                && face == that.face
                && new Vector3f(centre).equals(new Vector3f(that.centre));
    }

    @Override
    public int hashCode() {
        // Hashes the same copied form that equals compares.
        return new Vector3f(centre).hashCode() * 31 + face.hashCode();
    }
}

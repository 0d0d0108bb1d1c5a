/*
 * Records a drip tip as a shape and a dye colour, with a disk codec and a network codec. Shape
 * also links each shape to its crafting material, which madeFrom uses to read a shape back from a
 * crafting ingredient, and supplies the translation keys that describe uses.
 */
package com.evmelia.customization;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A drip tip: a shape, set by the material it is crafted from, and a dye colour.
 */
public record DripTip(DripTip.Shape shape, DyeColor color) {

    /** Drip tip shapes and the material each is crafted from. */
    public enum Shape implements StringRepresentable {
        /**
         * Declaration order is the network id, because STREAM_CODEC sends ordinals, so inserting
         * or reordering constants changes the id each shape is sent with; the disk codec uses the
         * lowercase name instead.
         */
        CLASSIC(Items.IRON_NUGGET),
        WIDE(Items.COPPER_INGOT),
        SLIM(Items.STICK),
        RESIN(Items.HONEYCOMB),
        GLASS(Items.GLASS_PANE);

        public static final Codec<Shape> CODEC = StringRepresentable.fromEnum(Shape::values);
        public static final StreamCodec<ByteBuf, Shape> STREAM_CODEC =
                ByteBufCodecs.idMapper(i -> values()[i], Enum::ordinal);

        private final Item material;

        Shape(Item material) {
            this.material = material;
        }

        /** Which shape was built from this material, if any. */
        public static Optional<Shape> madeFrom(ItemStack stack) {
            // Returns the first shape whose material the stack is, so a stick gives SLIM; each
            // material appears once.
            for (Shape shape : values()) {
                if (stack.is(shape.material)) return Optional.of(shape);
            }
            return Optional.empty();
        }

        public Component displayName() {
            // The key is "drip_tip.evmelia." plus the lowercase name, as in
            // "drip_tip.evmelia.glass".
            return Component.translatable("drip_tip.evmelia." + getSerializedName());
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Saved as the shape's lowercase name and the dye's codec form.
     */
    public static final Codec<DripTip> CODEC = RecordCodecBuilder.create(i -> i.group(
            Shape.CODEC.fieldOf("shape").forGetter(DripTip::shape),
            DyeColor.CODEC.fieldOf("color").forGetter(DripTip::color)
    ).apply(i, DripTip::new));

    public static final StreamCodec<ByteBuf, DripTip> STREAM_CODEC = StreamCodec.composite(
            Shape.STREAM_CODEC, DripTip::shape,
            DyeColor.STREAM_CODEC, DripTip::color,
            DripTip::new);

    public Component describe() {
        // Fills the described template with the shape name and the vanilla colour key, e.g.
        // "color.minecraft.light_blue" for LIGHT_BLUE.
        return Component.translatable("drip_tip.evmelia.described",
                shape.displayName(),
                Component.translatable("color." + "minecraft." + color.getName()));
    }
}

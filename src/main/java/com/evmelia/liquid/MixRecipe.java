package com.evmelia.liquid;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.evmelia.registry.ModLiquids;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.DyeColor;

/**
 * What a mix is made from: the flavours with their parts, the optional dye, the name and the colour,
 * so that the same mix can be made again.
 */
public record MixRecipe(List<Flavour> flavours, Optional<DyeColor> dye, String name, int color) {

	/** One flavour and how many parts of it the recipe calls for. */
	public record Flavour(ResourceKey<VapeLiquid> liquid, int parts) {

		/**
		 * Only this codec checks parts against 1 to MAX_PARTS. The stream codec accepts any int.
		 */
		public static final Codec<Flavour> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ResourceKey.codec(ModLiquids.REGISTRY_KEY).fieldOf("liquid").forGetter(Flavour::liquid),
			Codec.intRange(1, Mixing.MAX_PARTS).fieldOf("parts").forGetter(Flavour::parts)
		).apply(instance, Flavour::new));

		public static final StreamCodec<ByteBuf, Flavour> STREAM_CODEC = StreamCodec.composite(
			ResourceKey.streamCodec(ModLiquids.REGISTRY_KEY), Flavour::liquid,
			ByteBufCodecs.VAR_INT, Flavour::parts,
			Flavour::new
		);
	}

	/**
	 * Takes one to SLOTS flavours. A missing colour reads as white (0x00FFFFFF) and a missing name
	 * reads as empty.
	 */
	public static final Codec<MixRecipe> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		Flavour.CODEC.listOf(1, Mixing.SLOTS).fieldOf("flavours").forGetter(MixRecipe::flavours),
		DyeColor.CODEC.optionalFieldOf("dye").forGetter(MixRecipe::dye),
		Codec.string(0, LiquidMix.MAX_NAME_LENGTH).optionalFieldOf("name", "").forGetter(MixRecipe::name),
		Codec.INT.optionalFieldOf("color", 0x00FFFFFF).forGetter(MixRecipe::color)
	).apply(instance, MixRecipe::new));

	/**
	 * The colour goes as a fixed four-byte int, already masked by the constructor.
	 */
	public static final StreamCodec<ByteBuf, MixRecipe> STREAM_CODEC = StreamCodec.composite(
		Flavour.STREAM_CODEC.apply(ByteBufCodecs.list(Mixing.SLOTS)), MixRecipe::flavours,
		ByteBufCodecs.optional(DyeColor.STREAM_CODEC), MixRecipe::dye,
		ByteBufCodecs.stringUtf8(LiquidMix.MAX_NAME_LENGTH * 4), MixRecipe::name,
		ByteBufCodecs.INT, MixRecipe::color,
		MixRecipe::new
	);

	public MixRecipe {
		flavours = List.copyOf(flavours);
		// Cleaned and cut the same way as a LiquidMix name, so a recipe's name matches the name of
		// the mix it makes.
		name = LiquidMix.cleanName(name);
		// Keep only the RGB bits, as in LiquidMix.
		color &= 0x00FFFFFF;
	}

	/** The parts of {@code liquid} the recipe calls for, however it is spread between the slots. */
	public int partsOf(ResourceKey<VapeLiquid> liquid) {
		// Flavour A in two slots with 2 and 3 parts gives 5. A liquid not in the recipe gives 0.
		return flavours.stream().filter(flavour -> flavour.liquid().equals(liquid)).mapToInt(Flavour::parts).sum();
	}

	/** The flavours of the recipe with their parts. */
	public MutableComponent composition() {
		var line = Component.empty();

		for (var index = 0; index < flavours.size(); index++) {
			if (index > 0) {
				line.append(" · ");
			}

			line.append(VapeLiquid.displayName(flavours.get(index).liquid()))
				.append(" ×" + flavours.get(index).parts());
		}

		return line;
	}
}

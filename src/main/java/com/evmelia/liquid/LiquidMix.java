package com.evmelia.liquid;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.evmelia.device.PartFamily;
import com.evmelia.registry.ModLiquids;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ExtraCodecs;

/**
 * A mixture of up to three {@linkplain VapeLiquid registered} liquids by percentage, held in the bottle
 * under the {@link ModLiquids#MIX} sentinel.
 */
public record LiquidMix(
	List<Share> shares,
	String name,
	int color,
	int vaporColor,
	float residue,
	List<PartFamily> incompatibleParts) {

	/**
	 * Counted in chars by cleanName. The stream codec allows four times this, and a longer name
	 * that arrives is cut by the constructor.
	 */
	public static final int MAX_NAME_LENGTH = 24;
	public static final int MAX_SHARES = 3;

	/** One flavour and the share of the mix it accounts for. */
	public record Share(ResourceKey<VapeLiquid> liquid, int percent) {

		/**
		 * Only this codec checks the 1 to 100 range. The stream codec accepts any int.
		 */
		public static final Codec<Share> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ResourceKey.codec(ModLiquids.REGISTRY_KEY).fieldOf("liquid").forGetter(Share::liquid),
			Codec.intRange(1, 100).fieldOf("percent").forGetter(Share::percent)
		).apply(instance, Share::new));

		public static final StreamCodec<ByteBuf, Share> STREAM_CODEC = StreamCodec.composite(
			ResourceKey.streamCodec(ModLiquids.REGISTRY_KEY), Share::liquid,
			ByteBufCodecs.VAR_INT, Share::percent,
			Share::new
		);
	}

	/** Part families are sent by ordinal, so reordering {@link PartFamily} changes the wire format. */
	private static final StreamCodec<ByteBuf, PartFamily> FAMILY_STREAM_CODEC =
		ByteBufCodecs.idMapper(LiquidMix::familyByOrdinal, PartFamily::ordinal);

	/**
	 * An out-of-range ordinal fails the decode with a DecoderException rather than an index error.
	 */
	private static PartFamily familyByOrdinal(int index) {
		var families = PartFamily.values();

		if (index < 0 || index >= families.length) {
			throw new DecoderException("Unknown part family: " + index);
		}

		return families[index];
	}

	/**
	 * Takes one to MAX_SHARES shares. The name defaults to empty, the residue to 1 within 0 to 5,
	 * and incompatible parts to none. The stream codec checks only the upper share count.
	 */
	public static final Codec<LiquidMix> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		Share.CODEC.listOf(1, MAX_SHARES).fieldOf("shares").forGetter(LiquidMix::shares),
		Codec.string(0, MAX_NAME_LENGTH).optionalFieldOf("name", "").forGetter(LiquidMix::name),
		ExtraCodecs.NON_NEGATIVE_INT.fieldOf("color").forGetter(LiquidMix::color),
		ExtraCodecs.NON_NEGATIVE_INT.fieldOf("vapor_color").forGetter(LiquidMix::vaporColor),
		Codec.floatRange(0F, 5F).optionalFieldOf("residue", 1F).forGetter(LiquidMix::residue),
		PartFamily.CODEC.listOf().optionalFieldOf("incompatible_parts", List.of()).forGetter(LiquidMix::incompatibleParts)
	).apply(instance, LiquidMix::new));

	/**
	 * The constructor drops duplicate families, so the list can never be longer than the number of
	 * families, which is the wire limit.
	 */
	public static final StreamCodec<ByteBuf, LiquidMix> STREAM_CODEC = StreamCodec.composite(
		Share.STREAM_CODEC.apply(ByteBufCodecs.list(MAX_SHARES)), LiquidMix::shares,
		ByteBufCodecs.stringUtf8(MAX_NAME_LENGTH * 4), LiquidMix::name,
		ByteBufCodecs.VAR_INT, LiquidMix::color,
		ByteBufCodecs.VAR_INT, LiquidMix::vaporColor,
		ByteBufCodecs.FLOAT, LiquidMix::residue,
		FAMILY_STREAM_CODEC.apply(ByteBufCodecs.list(PartFamily.values().length)), LiquidMix::incompatibleParts,
		LiquidMix::new
	);

	public LiquidMix {
		// A copy, so later changes to the caller's list do not show. A null share throws.
		shares = List.copyOf(shares);
		name = cleanName(name);
		// Keep only the RGB bits.
		color &= 0x00FFFFFF;
		// For example, 0xFF3366CC becomes 0x3366CC.
		vaporColor &= 0x00FFFFFF;
		// Duplicates are dropped and the first order is kept: [A, B, A] becomes [A, B].
		incompatibleParts = List.copyOf(new LinkedHashSet<>(incompatibleParts));
	}

	/** Strips control characters and surrounding whitespace and cuts the name to {@link #MAX_NAME_LENGTH}. */
	public static String cleanName(String name) {
		// A null name becomes empty. "  Berry\tBlast  " becomes "BerryBlast".
		var clean = name == null ? "" : name.replaceAll("\\p{Cntrl}", "").strip();

		// The second strip removes a space that the cut leaves at the end.
		return clean.length() > MAX_NAME_LENGTH ? clean.substring(0, MAX_NAME_LENGTH).strip() : clean;
	}

	/** The liquid this mix behaves as. */
	public VapeLiquid asLiquid() {
		// Builds a new liquid on each call from the mix's own colours, residue and incompatible
		// parts.
		return new VapeLiquid(color, Optional.of(vaporColor), incompatibleParts, residue, true);
	}

	/** What the mix is called: the player's name if it has one, otherwise the liquids it is built from. */
	public MutableComponent displayName() {
		// With no name, the shares are joined in their stored order, as in "A + B".
		if (!name.isEmpty()) {
			return Component.literal(name);
		}

		var joined = Component.empty();

		for (var index = 0; index < shares.size(); index++) {
			if (index > 0) {
				joined.append(" + ");
			}

			joined.append(VapeLiquid.displayName(shares.get(index).liquid()));
		}

		return joined;
	}

	/** The liquids of the mix with their percentages. */
	public MutableComponent composition() {
		var line = Component.empty();

		for (var index = 0; index < shares.size(); index++) {
			if (index > 0) {
				line.append(" · ");
			}

			line.append(VapeLiquid.displayName(shares.get(index).liquid()))
				.append(" " + shares.get(index).percent() + "%");
		}

		return line;
	}
}

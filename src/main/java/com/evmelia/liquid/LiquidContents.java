package com.evmelia.liquid;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.evmelia.LegacyIds;
import com.evmelia.registry.ModLiquids;

import io.netty.buffer.ByteBuf;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;

import org.jetbrains.annotations.Nullable;

/**
 * What a bottle holds: which liquid, how much, and - when that liquid is the MIX sentinel - the mix it
 * resolves through. Negative amounts are clamped to zero.
 */
public record LiquidContents(ResourceKey<VapeLiquid> liquid, int amount, Optional<LiquidMix> mix) {

	/**
	 * Decoded as a resource location and migrated from legacy ids; encoded as the key's own location.
	 */
	private static final Codec<ResourceKey<VapeLiquid>> KEY_CODEC =
		ResourceLocation.CODEC.xmap(id -> ResourceKey.create(ModLiquids.REGISTRY_KEY, LegacyIds.migrate(id)), ResourceKey::location);

	/**
	 * Decoding rejects a negative amount instead of clamping it. A missing "mix" field reads as no
	 * mix.
	 */
	public static final Codec<LiquidContents> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		KEY_CODEC.fieldOf("liquid").forGetter(LiquidContents::liquid),
		ExtraCodecs.NON_NEGATIVE_INT.fieldOf("amount").forGetter(LiquidContents::amount),
		LiquidMix.CODEC.optionalFieldOf("mix").forGetter(LiquidContents::mix)
	).apply(instance, LiquidContents::new));

	/**
	 * Unlike CODEC, the key is sent as it is, with no legacy migration. A negative amount that
	 * arrives is clamped by the constructor.
	 */
	public static final StreamCodec<ByteBuf, LiquidContents> STREAM_CODEC = StreamCodec.composite(
		ResourceKey.streamCodec(ModLiquids.REGISTRY_KEY), LiquidContents::liquid,
		ByteBufCodecs.VAR_INT, LiquidContents::amount,
		ByteBufCodecs.optional(LiquidMix.STREAM_CODEC), LiquidContents::mix,
		LiquidContents::new
	);

	public LiquidContents {
		Objects.requireNonNull(liquid, "liquid");
		Objects.requireNonNull(mix, "mix");
		// A null liquid or mix throws. An amount of -5 becomes 0.
		amount = Math.max(0, amount);
	}

	public LiquidContents(ResourceKey<VapeLiquid> liquid, int amount) {
		this(liquid, amount, Optional.empty());
	}

	/** A mixed liquid: held under the MIX sentinel with the mix it resolves through. */
	public static LiquidContents of(LiquidMix mix, int amount) {
		return new LiquidContents(ModLiquids.MIX, amount, Optional.of(mix));
	}

	public LiquidContents withAmount(int newAmount) {
		return new LiquidContents(liquid, newAmount, mix);
	}

	/** {@code true} if {@code other} is the same liquid - including the same mixture, not just the MIX sentinel. */
	public boolean sameLiquid(LiquidContents other) {
		// Mixes are compared as whole records. Two mixes that differ only in name or colour count
		// as different liquids.
		return liquid.equals(other.liquid) && mix.equals(other.mix);
	}

	public boolean isMix() {
		return mix.isPresent();
	}

	/**
	 * Resolves the liquid these contents name: a mixed one from its mix, otherwise through the registry.
	 */
	public Optional<VapeLiquid> resolve(@Nullable HolderLookup.Provider registries) {
		// A present mix resolves without the registry, so registries is used only for plain
		// liquids.
		return mix.isPresent() ? mix.map(LiquidMix::asLiquid) : ModLiquids.resolve(registries, liquid);
	}

	/** A registered liquid's name, or a mixed one's display name. */
	public MutableComponent displayName() {
		// Mixed contents never fall back to the key's name.
		return mix.map(LiquidMix::displayName).orElseGet(() -> VapeLiquid.displayName(liquid));
	}
}

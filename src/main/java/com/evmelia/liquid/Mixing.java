package com.evmelia.liquid;

import com.evmelia.device.LiquidTank;
import com.evmelia.device.PartFamily;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.FastColor;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The arithmetic of mixing liquids from up to three bottles into one batch of {@link #BATCH}.
 */
public final class Mixing {

	public static final int SLOTS = 3;

	public static final int MAX_PARTS = 5;
	public static final int DEFAULT_PARTS = 1;

	/** The amount of one mixed batch, taken from the slots and put into the result. */
	public static final int BATCH = 10000;

	/** How much of the mixed colour the dye takes over. */
	private static final float DYE_STRENGTH = 0.8F;

	private Mixing() {
	}

	/**
	 * Why a mix can or cannot be made.
	 */
	public enum Status {
		/** A mix can be made. */
		READY,
		/** No slot contributes any parts. */
		NO_FLAVOURS,
		/** Only one flavour and no dye. */
		NEEDS_SECOND_FLAVOUR,
		/** A mixture is in a slot; mixtures cannot be mixed again. */
		MIX_IN_SLOT,
		/** A slot's liquid cannot be resolved. */
		UNKNOWN_LIQUID,
		/** A slot holds less than its share of the batch. */
		NOT_ENOUGH_LIQUID,
		/** A recipe's flavour is missing from the slots. The detail is the flavour's name. */
		MISSING_FLAVOUR,
		/** A recipe's dye is missing. The detail names the colour. */
		MISSING_DYE;

		public boolean isReady() {
			return this == READY;
		}

		/** {@code mixing.evmelia.<lowercased enum name>}. */
		public String translationKey() {
			// READY gives "mixing.evmelia.ready".
			return "mixing.evmelia." + name().toLowerCase(Locale.ROOT);
		}
	}

	/**
	 * The outcome of {@link #plan}: the status with a {@code detail} for its message, and when ready the
	 * mixture and the amount taken from each slot.
	 */
	public record Plan(
		Status status,
		/** Non-null exactly when {@code status} is {@link Status#READY}. */
		@Nullable LiquidMix mix,
		/** Amount taken from each slot; zero for an empty slot or one that contributes no parts. */
		int[] take,
		/** The parts used for each slot, kept for {@link #recipeOf}. */
		int[] parts,
		/** Whether the dye is part of the mixture. */
		boolean useDye,
		Component detail) {

		/**
		 * A failed plan takes nothing from any slot and has no mix.
		 */
		static Plan failed(Status status, int[] parts, Component detail) {
			return new Plan(status, null, new int[SLOTS], parts, false, detail);
		}

		/** The player-readable message for the status. */
		public Component message() {
			return Component.translatable(status.translationKey(), detail);
		}

		/** The mixture. Only meaningful when the plan {@linkplain Status#isReady is ready}. */
		public @Nullable LiquidMix mix() {
			return mix;
		}
	}

	/**
	 * Plans a mix from the bottles in the slots, checking that they hold enough liquid.
	 *
	 * @param settings the parts asked of each slot, used only without a recipe
	 */
	public static Plan plan(
			List<ItemStack> bottles,
			int[] settings,
			ItemStack dyeStack,
			String name,
			@Nullable MixRecipe recipe,
			@Nullable HolderLookup.Provider registries) {

		return plan(bottles, settings, dyeStack, name, recipe, registries, true);
	}

	/**
	 * Plans a mix from the bottles in the slots. With a recipe, the parts, dye and name come from the
	 * recipe; without one, from {@code settings}, the dye stack and {@code name}.
	 *
	 * @param checkAmounts whether to fail when a slot holds less than it would have to give
	 */
	public static Plan plan(
			List<ItemStack> bottles,
			int[] settings,
			ItemStack dyeStack,
			String name,
			@Nullable MixRecipe recipe,
			@Nullable HolderLookup.Provider registries,
			boolean checkAmounts) {

		var parts = new int[SLOTS];
		var contents = new ArrayList<@Nullable LiquidContents>();
		var seen = new LinkedHashSet<ResourceKey<VapeLiquid>>();

		for (var slot = 0; slot < SLOTS; slot++) {
			// Slots beyond the end of bottles count as empty.
			var held = slot < bottles.size() ? LiquidTank.bottleContents(bottles.get(slot)) : Optional.<LiquidContents>empty();
			contents.add(held.orElse(null));

			if (held.isEmpty()) {
				continue;
			}

			// settings is read only for slots holding a bottle, clamped to 0 to MAX_PARTS. With a
			// recipe, a held mixture gets no parts. So does a flavour repeated in a later slot,
			// which therefore gives nothing.
			if (recipe == null) {
				parts[slot] = Math.max(0, Math.min(MAX_PARTS, settings[slot]));
			} else if (seen.add(held.get().liquid())) {
				// With a recipe, only the first slot holding a flavour gets its parts.
				parts[slot] = held.get().isMix() ? 0 : recipe.partsOf(held.get().liquid());
			}
		}

		var dyeColor = dyeStack.getItem() instanceof DyeItem item ? Optional.of(item.getDyeColor()) : Optional.<DyeColor>empty();

		boolean useDye;
		String finalName;

		if (recipe != null) {
			for (var flavour : recipe.flavours()) {
				// Only presence is checked here. Amounts are checked after the batch is split.
				if (!seen.contains(flavour.liquid())) {
					return Plan.failed(Status.MISSING_FLAVOUR, parts, VapeLiquid.displayName(flavour.liquid()));
				}
			}

			// The dye stack must match the recipe's colour. Without a recipe, any dye item is
			// used.
			if (recipe.dye().isPresent() && !recipe.dye().equals(dyeColor)) {
				return Plan.failed(Status.MISSING_DYE, parts, Component.translatable("color.minecraft." + recipe.dye().orElseThrow().getName()));
			}

			useDye = recipe.dye().isPresent();
			finalName = recipe.name();
		} else {
			useDye = dyeColor.isPresent();
			finalName = name;
		}

		var total = 0;
		var wanted = new LinkedHashMap<ResourceKey<VapeLiquid>, Integer>();

		for (var slot = 0; slot < SLOTS; slot++) {
			var held = contents.get(slot);

			// Zero-part slots are skipped before the mixture check, so a mixture in a slot set to
			// zero does not block mixing.
			if (held == null || parts[slot] <= 0) {
				continue;
			}

			if (held.isMix()) {
				return Plan.failed(Status.MIX_IN_SLOT, parts, Component.literal(String.valueOf(slot + 1)));
			}

			if (held.resolve(registries).isEmpty()) {
				return Plan.failed(Status.UNKNOWN_LIQUID, parts, Component.literal(String.valueOf(slot + 1)));
			}

			total += parts[slot];
			wanted.merge(held.liquid(), parts[slot], Integer::sum);
		}

		if (wanted.isEmpty()) {
			return Plan.failed(Status.NO_FLAVOURS, parts, Component.empty());
		}

		// One flavour with a dye is allowed, which recolours that flavour.
		if (wanted.size() == 1 && !useDye) {
			return Plan.failed(Status.NEEDS_SECOND_FLAVOUR, parts, Component.empty());
		}

		// Each slot gives its share of the batch; the rounding remainder goes to the slot with the most parts.
		var take = new int[SLOTS];
		var taken = 0;
		var largest = -1;

		for (var slot = 0; slot < SLOTS; slot++) {
			if (contents.get(slot) != null && parts[slot] > 0) {
				// Parts 2, 1, 1 give 5000, 2500, 2500. Parts 1, 1, 1 give 3333 each, and the
				// missing 1 goes to the first slot because ties keep the earlier slot.
				take[slot] = BATCH * parts[slot] / total;
				taken += take[slot];

				if (largest < 0 || parts[slot] > parts[largest]) {
					largest = slot;
				}
			}
		}

		// The takes now sum to exactly BATCH. largest is always set here, because a non-empty
		// wanted means some slot was counted.
		take[largest] += BATCH - taken;

		// With checkAmounts off, a short slot still keeps its full share, and apply then leaves it
		// at zero.
		for (var slot = 0; slot < SLOTS && checkAmounts; slot++) {
			if (take[slot] > 0 && contents.get(slot).amount() < take[slot]) {
				return Plan.failed(Status.NOT_ENOUGH_LIQUID, parts, Component.literal(String.valueOf(slot + 1)));
			}
		}

		// Whole percentages summing to 100: floor each, then hand the rest out by largest remainder.
		var flavours = new ArrayList<>(wanted.keySet());
		// Sorting by id makes the shares, and so mix equality, independent of which slot holds
		// which flavour. It also decides rounding ties.
		flavours.sort(Comparator.comparing(flavour -> flavour.location().toString()));

		var percents = new int[flavours.size()];
		var remainders = new double[flavours.size()];
		var assigned = 0;

		for (var index = 0; index < flavours.size(); index++) {
			// Shares come from parts, not from the rounded takes. Parts 1, 1, 1 give 33.33 each.
			// The floors sum to 99, and the one left goes to the first flavour in sorted order,
			// giving 34, 33, 33.
			var share = 100D * wanted.get(flavours.get(index)) / total;
			percents[index] = (int) Math.floor(share);
			remainders[index] = share - percents[index];
			assigned += percents[index];
		}

		while (assigned < 100) {
			var best = 0;

			for (var index = 1; index < flavours.size(); index++) {
				if (remainders[index] > remainders[best]) {
					best = index;
				}
			}

			percents[best]++;
			// Marking a used remainder stops any flavour getting two extras. Fewer extras are
			// needed than there are flavours, so the loop ends.
			remainders[best] = -1;
			assigned++;
		}

		// Colours and residue are the parts-weighted mean; incompatible parts are the union.
		var red = 0F;
		var green = 0F;
		var blue = 0F;
		var vaporRed = 0F;
		var vaporGreen = 0F;
		var vaporBlue = 0F;
		var residue = 0F;
		var incompatible = new LinkedHashSet<PartFamily>();
		var shares = new ArrayList<LiquidMix.Share>();

		for (var index = 0; index < flavours.size(); index++) {
			// Cannot throw, because every key in wanted was resolved as a plain liquid above.
			var liquid = new LiquidContents(flavours.get(index), 1).resolve(registries).orElseThrow();
			var fraction = (float) wanted.get(flavours.get(index)) / total;

			red += FastColor.ARGB32.red(liquid.color()) * fraction;
			green += FastColor.ARGB32.green(liquid.color()) * fraction;
			blue += FastColor.ARGB32.blue(liquid.color()) * fraction;
			vaporRed += FastColor.ARGB32.red(liquid.vapor()) * fraction;
			vaporGreen += FastColor.ARGB32.green(liquid.vapor()) * fraction;
			vaporBlue += FastColor.ARGB32.blue(liquid.vapor()) * fraction;
			residue += liquid.residue() * fraction;
			incompatible.addAll(liquid.incompatibleParts());
			shares.add(new LiquidMix.Share(flavours.get(index), percents[index]));
		}

		// Each channel is a weighted mean of values in 0 to 255, so it rounds back into that
		// range.
		var color = rgb(red, green, blue);
		var vapor = rgb(vaporRed, vaporGreen, vaporBlue);

		if (useDye) {
			var dyeRgb = dyeColor.orElseThrow().getTextureDiffuseColor() & 0x00FFFFFF;
			// Moves each channel 80% toward the dye: red 0 under a dye red of 200 becomes 160. For
			// the vapour, the dye is first moved 45% toward white, so 100 becomes 170.
			color = blend(color, dyeRgb, DYE_STRENGTH);
			// The vapour takes a lightened version of the dye colour.
			vapor = blend(vapor, blend(dyeRgb, 0x00FFFFFF, 0.45F), DYE_STRENGTH);
		}

		// Rounds to two decimals: 1.2345 becomes 1.23.
		residue = Math.round(residue * 100) / 100F;

		// The constructor cleans and cuts the name and copies the lists.
		var mix = new LiquidMix(shares, finalName, color, vapor, residue, List.copyOf(incompatible));
		return new Plan(Status.READY, mix, take, parts, useDye, Component.empty());
	}

	/**
	 * Makes the mix {@linkplain #plan planned} for the same {@code bottles}, taking the planned amount from
	 * each slot that contributes.
	 *
	 * @return a bottle holding {@link #BATCH} of the mixture
	 * @throws IllegalStateException if the plan is not {@linkplain Status#isReady ready}
	 */
	public static ItemStack apply(Plan plan, List<ItemStack> bottles) {
		if (!plan.status().isReady() || plan.mix() == null) {
			throw new IllegalStateException("Plan is not ready: " + plan.status());
		}

		for (int slot = 0; slot < SLOTS; slot++) {
			if (plan.take()[slot] <= 0) {
				continue;
			}

			// Expects the same bottles the plan was made for, in a modifiable list. A slot that no
			// longer holds liquid throws here, and an amount below the take ends at zero.
			var held = LiquidTank.bottleContents(bottles.get(slot)).orElseThrow();
			bottles.set(slot, LiquidTank.createBottle(held.withAmount(held.amount() - plan.take()[slot])));
		}

		// Always BATCH, even if a slot gave less than planned.
		return LiquidTank.createBottle(LiquidContents.of(plan.mix(), BATCH));
	}

	/**
	 * The recipe of a planned mix: the {@link Plan#parts} of each contributing flavour, the dye if used,
	 * and the mixture's name and colour.
	 */
	public static MixRecipe recipeOf(Plan plan, List<ItemStack> bottles, ItemStack dyeStack) {
		var parts = new LinkedHashMap<ResourceKey<VapeLiquid>, Integer>();

		for (var slot = 0; slot < SLOTS; slot++) {
			if (plan.take()[slot] > 0) {
				// A flavour held in several slots has its parts added up, capped at MAX_PARTS.
				var liquid = LiquidTank.bottleContents(bottles.get(slot)).orElseThrow().liquid();
				// Without a recipe, one flavour can sit in several slots. Parts of 4 and 3 are
				// saved as 5.
				parts.merge(liquid, plan.parts()[slot], (held, poured) -> Math.min(MAX_PARTS, held + poured));
			}
		}

		// The dye is recorded only if the plan used it and the stack still holds a dye.
		var dyeColor = plan.useDye() && dyeStack.getItem() instanceof DyeItem item ? Optional.of(item.getDyeColor()) : Optional.<DyeColor>empty();

		var flavours = new ArrayList<MixRecipe.Flavour>();
		parts.forEach((liquid, count) -> flavours.add(new MixRecipe.Flavour(liquid, count)));

		return new MixRecipe(
			flavours,
			dyeColor,
			plan.mix() == null ? "" : plan.mix().name(),
			plan.mix() == null ? 0x00FFFFFF : plan.mix().color()
		);
	}

	/**
	 * Channels are not clamped. Each must round into 0 to 255, or it spills into the next
	 * channel's bits.
	 */
	private static int rgb(float red, float green, float blue) {
		return Math.round(red) << 16 | Math.round(green) << 8 | Math.round(blue);
	}

	/**
	 * Linear per channel: an amount of 0 gives base and 1 gives overlay.
	 */
	private static int blend(int base, int overlay, float amount) {
		var red = FastColor.ARGB32.red(base) + (FastColor.ARGB32.red(overlay) - FastColor.ARGB32.red(base)) * amount;
		var green = FastColor.ARGB32.green(base) + (FastColor.ARGB32.green(overlay) - FastColor.ARGB32.green(base)) * amount;
		var blue = FastColor.ARGB32.blue(base) + (FastColor.ARGB32.blue(overlay) - FastColor.ARGB32.blue(base)) * amount;

		return rgb(red, green, blue);
	}
}

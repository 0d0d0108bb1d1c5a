/*
 * Presents a bottle's liquid, read through LiquidTank, as its name, a fill bar and a tooltip. When
 * contents exist, the name includes the contents' display name. The tooltip then lists volume, mix
 * composition, description, incompatible part families and residue level.
 */
package com.evmelia.item;

import com.evmelia.device.LiquidTank;
import com.evmelia.device.PartFamily;
import com.evmelia.device.Volumes;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.liquid.VapeLiquid;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Bottle holding up to 10000 units of one liquid or mix. */
public class LiquidBottleItem extends Item {

    private static final int BAR_COLOR = 0x8B5CF6;

    public LiquidBottleItem(final Item.Properties properties) {
        super(properties.stacksTo(1));
    }

    public static ItemStack filled(final ResourceKey<VapeLiquid> liquid) {
        // Builds a bottle of the given liquid at full BOTTLE_CAPACITY.
        return LiquidTank.createBottle(liquid, LiquidTank.BOTTLE_CAPACITY);
    }

    @Override
    public Component getName(final ItemStack stack) {
        final Optional<LiquidContents> contents = LiquidTank.bottleContents(stack);
        if (contents.isPresent()) {
            // A filled bottle uses the item key plus ".named", with the contents' display name as
            // its argument; an empty bottle keeps the plain name.
            return Component.translatable(getDescriptionId() + ".named", contents.get().displayName());
        }

        return super.getName(stack);
    }

    @Override
    public boolean isBarVisible(final ItemStack stack) {
        final int amount = LiquidTank.bottleAmount(stack);

        // Hidden when the bottle is empty or full; only partial fills show the bar.
        return amount > 0 && amount < LiquidTank.BOTTLE_CAPACITY;
    }

    @Override
    public int getBarWidth(final ItemStack stack) {
        // At least 1 pixel, so a nearly empty bottle still shows; a 1% fill gives 0.13, which
        // would otherwise round to 0.
        return Math.max(1, Math.round(13F * LiquidTank.bottleAmount(stack) / LiquidTank.BOTTLE_CAPACITY));
    }

    @Override
    public int getBarColor(final ItemStack stack) {
        return BAR_COLOR;
    }

    @Override
    public void appendHoverText(final ItemStack stack, final TooltipContext context, final List<Component> tooltip,
            final TooltipFlag flag) {
        final Optional<LiquidContents> contents = LiquidTank.bottleContents(stack);
        // An empty bottle shows only this line, without the usage hint.
        if (contents.isEmpty()) {
            tooltip.add(Component.translatable("tooltip.evmelia.empty").withStyle(ChatFormatting.DARK_GRAY));

            return;
        }

        // Empty when the liquid does not resolve; the incompatibility and residue lines are then
        // skipped, while volume, mix and description still appear.
        final Optional<VapeLiquid> liquid = contents.get().resolve(context.registries());
        tooltip.add(Component.translatable("tooltip.evmelia.volume", Volumes.ml(contents.get().amount()),
            Volumes.ml(LiquidTank.BOTTLE_CAPACITY)).withStyle(ChatFormatting.GRAY));
        contents.get().mix().ifPresent(mix ->
            tooltip.add(Component.translatable("tooltip.evmelia.mix_composition", mix.composition())
                .withStyle(ChatFormatting.GRAY)));

        final String descriptionKey = VapeLiquid.translationKey(contents.get().liquid()) + ".desc";
        // Mixes never get a description, and a single liquid gets one only when the language has
        // the key.
        if (!contents.get().isMix() && Language.getInstance().has(descriptionKey)) {
            tooltip.add(Component.translatable(descriptionKey).withStyle(ChatFormatting.DARK_GRAY));
        }

        liquid.filter(l -> !l.incompatibleParts().isEmpty()).ifPresent(l -> {
            final MutableComponent families = Component.empty();
            for (int i = 0; i < l.incompatibleParts().size(); i++) {
                final PartFamily family = l.incompatibleParts().get(i);
                // Joins family names with commas, giving the first an empty prefix.
                families.append(i == 0 ? Component.empty() : Component.literal(", ")).append(family.displayName());
            }

            tooltip.add(Component.translatable("tooltip.evmelia.liquid_incompatible", families)
                .withStyle(ChatFormatting.RED));
        });

        liquid.ifPresent(l -> {
            // Residue at or above 1.3 is flagged high and at or below 0.8 low; anything in between
            // adds no line.
            if (l.residue() >= 1.3F) {
                tooltip.add(Component.translatable("tooltip.evmelia.residue_high")
                    .withStyle(ChatFormatting.GOLD));
            } else if (l.residue() <= 0.8F) {
                tooltip.add(Component.translatable("tooltip.evmelia.residue_low")
                    .withStyle(ChatFormatting.DARK_AQUA));
            }
        });
        tooltip.add(Component.translatable("tooltip.evmelia.bottle_hint")
            .withStyle(ChatFormatting.DARK_GRAY));
    }

}

/*
 * Builds a colored display name for stored liquid, falling back to a red "unknown" line carrying
 * the liquid's id when the contents cannot be resolved.
 */
package com.evmelia.item;

import com.evmelia.liquid.LiquidContents;
import com.evmelia.liquid.VapeLiquid;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Nullable;

/** Shared tooltip fragments for stored liquid. */
final class LiquidTooltips {

    private LiquidTooltips() {
    }

    /** Display name in the liquid's color; unresolved content marks itself as unknown. */
    static MutableComponent liquidName(final LiquidContents contents,
            final @Nullable HolderLookup.Provider registries) {
        final Optional<VapeLiquid> liquid = contents.resolve(registries);
        if (liquid.isEmpty()) {
            // The raw resource location is shown so unresolved content can still be identified.
            return Component.translatable("liquid.evmelia.unknown", contents.liquid().location().toString())
                .withStyle(ChatFormatting.RED);
        }

        final int color = liquid.get().color();

        // The color comes from the resolved liquid, but the text is the contents' own displayName.
        return contents.displayName()
            .withStyle(style -> style.withColor(color));
    }

}

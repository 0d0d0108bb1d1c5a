/*
 * Serves as one item class for three customization part kinds, chosen by the Kind passed at
 * construction. The kind sets the stack limit, which data component names the item, and which
 * tooltip lines appear. Names and tooltips read per-stack components such as DRIP_TIP, RESIN_PANEL
 * and STICKER_IMAGE. On the server, each inventory tick strips the STICKER component from sticker
 * items.
 */
package com.evmelia.item;

import com.evmelia.customization.Customization;
import com.evmelia.customization.DripTip;
import com.evmelia.customization.ResinPalette;
import com.evmelia.customization.StickerLinks;
import com.evmelia.registry.ModDataComponents;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Customization parts: drip tips, stickers and resin panels. Display names derive
 * from the stored payload.
 */
public class CustomPartItem extends Item {

    /**
     * The constant name, lower-cased, forms the suffix of the hint translation key in
     * appendHoverText.
     */
    public enum Kind { DRIP_TIP, STICKER, RESIN_PANEL }

    private final Kind kind;

    public CustomPartItem(Kind kind, Item.Properties props) {
        // stickers stack to 64, the other parts to 16
        super(props.stacksTo(kind == Kind.STICKER ? 64 : 16));
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    @Override
    public Component getName(ItemStack stack) {
        // The switch yields a detail component, or null when a drip tip or resin panel stack lacks
        // its data component.
        Component detail = switch (kind) {
            case DRIP_TIP -> {
                DripTip tip = stack.get(ModDataComponents.DRIP_TIP.get());
                yield tip == null ? null : tip.describe();
            }
            // This branch never yields null: a linked picture names its host, and anything else
            // reads as blank.
            case STICKER -> Customization.stickerPicture(stack)
                    .map(link -> Component.translatable("sticker.evmelia.picture", StickerLinks.host(link)))
                    .orElseGet(() -> Component.translatable("sticker.evmelia.blank"));
            case RESIN_PANEL -> {
                ResinPalette palette = stack.get(ModDataComponents.RESIN_PANEL.get());
                yield palette == null ? null : palette.displayName();
            }
        };
        // A null detail falls back to the base item name. Otherwise the description key plus
        // ".named" wraps the detail, so sticker names always take this path.
        return detail == null ? super.getName(stack)
                : Component.translatable(getDescriptionId() + ".named", detail);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // server side, sticker items drop the sticker component; the picture link is kept
        if (!level.isClientSide && kind == Kind.STICKER && stack.has(ModDataComponents.STICKER.get())) {
            stack.remove(ModDataComponents.STICKER.get());
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        if (kind == Kind.STICKER) {
            // The picture link sits in STICKER_IMAGE, which inventoryTick leaves in place, so this
            // stays readable after the STICKER component is gone.
            String link = stack.get(ModDataComponents.STICKER_IMAGE.get());
            if (link != null) {
                tooltip.add(Component.translatable("tooltip.evmelia.sticker_picture",
                        StickerLinks.host(link)).withStyle(ChatFormatting.GRAY));
                // The full link shows only with advanced tooltips; normally only its host is
                // shown.
                if (flag.isAdvanced()) {
                    tooltip.add(Component.literal(link).withStyle(ChatFormatting.DARK_GRAY));
                }
            } else {
                tooltip.add(Component.translatable("tooltip.evmelia.sticker_blank").withStyle(ChatFormatting.GRAY));
            }
        }
        // Example: RESIN_PANEL gives the key tooltip.evmelia.custom_part.resin_panel.
        tooltip.add(Component.translatable("tooltip.evmelia.custom_part." + kind.name().toLowerCase(Locale.ROOT))
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}

package com.evmelia.customization;

import com.evmelia.device.DeviceSpec;
import com.evmelia.device.DeviceSpecs;
import com.evmelia.item.DeviceItem;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.item.ItemStack;

/**
 * Which devices take which custom parts, plus factories and accessors for
 * part items, engravings and stickers.
 */
public final class Customization {
    private Customization() {}

    /** Longest engraving kept by cleanEngraving. */
    public static final int MAX_ENGRAVING = 16;
    public static final int MAX_STICKERS = 12;

    // ---- Which machines take which part ----

    /** Devices that take a drip tip. */
    private static final Set<String> DRIP_TIP_SEATS = Set.of(
            DeviceSpecs.NIMBO_PALADIN_80.id(),
            DeviceSpecs.NIMBO_STRIDE.id(),
            DeviceSpecs.NIMBO_STRIDE_2.id(),
            DeviceSpecs.NIMBO_STRIDE_3.id(),
            DeviceSpecs.IRONSIDE_BULWARK.id(),
            DeviceSpecs.KINETIC_TORQUE_X.id());

    /** Devices that take a resin panel. */
    private static final Set<String> RESIN_PANELS = Set.of(
            DeviceSpecs.NIMBO_PALADIN_80.id(),
            DeviceSpecs.NIMBO_STRIDE.id());

    /** Devices whose panel colour can be painted. */
    private static final Set<String> PANEL_COLOUR = Set.of(
            DeviceSpecs.NIMBO_PALADIN_80.id(),
            DeviceSpecs.NIMBO_STRIDE.id(),
            DeviceSpecs.NIMBO_STRIDE_2.id(),
            DeviceSpecs.NIMBO_STRIDE_3.id(),
            DeviceSpecs.NIMBO_FERRY_MINI.id(),
            DeviceSpecs.IRONSIDE_BULWARK.id(),
            DeviceSpecs.KINETIC_TORQUE_X.id(),
            DeviceSpecs.HEARTH_DUO.id());

    /**
     * Lookups go by spec id, so a device counts only if its id is listed in the matching set.
     */
    public static boolean takesDripTip(DeviceSpec spec) {
        return DRIP_TIP_SEATS.contains(spec.id());
    }

    public static boolean takesResinPanel(DeviceSpec spec) {
        return RESIN_PANELS.contains(spec.id());
    }

    public static boolean takesPanelColour(DeviceSpec spec) {
        return PANEL_COLOUR.contains(spec.id());
    }

    /** Removes control characters, trims, and cuts to MAX_ENGRAVING characters. */
    public static String cleanEngraving(String raw) {
        // Null becomes "". Control characters are removed before the strip, so " ab\tc " gives
        // "abc".
        String text = raw == null ? "" : raw.replaceAll("\\p{Cntrl}", "").strip();
        // For example, "abcdefghijklmno pq" (18 chars) is cut to 16 ending in a space, then
        // stripped to 15.
        if (text.length() > MAX_ENGRAVING) {
            // strip again so the cut does not leave trailing whitespace
            text = text.substring(0, MAX_ENGRAVING).strip();
        }
        return text;
    }

    // ---- Item factories ----

    public static ItemStack dripTipItem(DripTip tip) {
        // The tip is stored as a data component, so tips of different shape or colour are distinct
        // stacks.
        ItemStack stack = new ItemStack(ModItems.DRIP_TIP.get());
        stack.set(ModDataComponents.DRIP_TIP.get(), tip);
        return stack;
    }

    /**
     * Blank stickers carry no STICKER_IMAGE component, so stickerPicture gives empty for them.
     */
    public static ItemStack blankStickerItem(int count) {
        return new ItemStack(ModItems.STICKER.get(), count);
    }

    /** Stickers carrying an image link. */
    public static ItemStack pictureStickerItem(String link, int count) {
        ItemStack stack = new ItemStack(ModItems.STICKER.get(), count);
        stack.set(ModDataComponents.STICKER_IMAGE.get(), link);
        return stack;
    }

    /** The image link of a sticker, empty for blank stickers and other items. */
    public static Optional<String> stickerPicture(ItemStack stack) {
        // Items other than stickers give empty even if they carry the component.
        return stack.is(ModItems.STICKER.get())
                ? Optional.ofNullable(stack.get(ModDataComponents.STICKER_IMAGE.get()))
                : Optional.empty();
    }

    /** Devices and the lighter take stickers. */
    public static boolean takesStickers(ItemStack stack) {
        // Any DeviceItem qualifies, whatever its spec.
        return stack.getItem() instanceof DeviceItem
                || stack.is(ModItems.LIGHTER.get());
    }

    /** The stickers placed on a device. */
    public static List<PlacedSticker> stickers(ItemStack device) {
        // A device without the STICKERS component gives an empty list.
        return device.getOrDefault(ModDataComponents.STICKERS.get(), List.of());
    }

    public static ItemStack panelItem(ResinPalette palette) {
        ItemStack stack = new ItemStack(ModItems.RESIN_PANEL.get());
        stack.set(ModDataComponents.RESIN_PANEL.get(), palette);
        return stack;
    }
}

/*
 * Registers the mod's item-stack data components, each with a persistent codec for saving and a
 * stream codec for syncing to clients. Ranges are enforced only by the persistent codecs. For
 * example, a saved WEAR of 10001 or a saved empty ENGRAVING fails to decode. The network side of
 * the integer components is a plain var-int and of the string components plain UTF-8, so those
 * limits are not checked there. WEAR and RESIDUE share one scale only as long as
 * WearState.MAX_DURABILITY and Residue.MAX stay equal.
 */
package com.evmelia.registry;

import com.mojang.serialization.Codec;
import com.evmelia.customization.Customization;
import com.evmelia.customization.DevicePaint;
import com.evmelia.customization.DripTip;
import com.evmelia.customization.PlacedSticker;
import com.evmelia.customization.ResinPalette;
import com.evmelia.customization.StickerLinks;
import com.evmelia.customization.StickerSpot;
import com.evmelia.device.Residue;
import com.evmelia.device.StickSession;
import com.evmelia.device.WearState;
import com.evmelia.item.CigarettePackItem;
import com.evmelia.item.Lid;
import com.evmelia.item.LighterItem;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.liquid.MixRecipe;

import java.util.List;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Data components the mod stores on item stacks. */
public final class ModDataComponents {

    /**
     * Each holder below is created when this class loads, but its DataComponentType is built only
     * when this register fires, so reading a holder earlier fails. Within each builder, persistent
     * sets the saving codec and networkSynchronized the sync codec. INSTALLED_PART also calls
     * cacheEncoding, which caches its persistent encoding for equal values instead of encoding
     * them again. STICKERS bounds its synced list by Customization.MAX_STICKERS, and a longer list
     * fails to encode or decode over the network.
     */
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "evmelia");

    /** The liquid an item holds. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<LiquidContents>> LIQUID =
            COMPONENTS.registerComponentType("liquid", builder -> builder
                    .persistent(LiquidContents.CODEC)
                    .networkSynchronized(LiquidContents.STREAM_CODEC));

    /** A part installed in a device, held as container contents. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemContainerContents>> INSTALLED_PART =
            COMPONENTS.registerComponentType("installed_part", builder -> builder
                    .persistent(ItemContainerContents.CODEC)
                    .networkSynchronized(ItemContainerContents.STREAM_CODEC)
                    .cacheEncoding());

    /** Remaining power, never negative. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> POWER =
            COMPONENTS.registerComponentType("power", builder -> builder
                    .persistent(ExtraCodecs.NON_NEGATIVE_INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Wear, from 0 to 10000. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> WEAR =
            COMPONENTS.registerComponentType("wear", builder -> builder
                    .persistent(Codec.intRange(0, WearState.MAX_DURABILITY))
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Residue buildup, from 0 to 10000. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> RESIDUE =
            COMPONENTS.registerComponentType("residue", builder -> builder
                    .persistent(Codec.intRange(0, Residue.MAX))
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    /** The id of an item's finish. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> FINISH =
            COMPONENTS.registerComponentType("finish", builder -> builder
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8));

    /** A device's paint job. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<DevicePaint>> PAINT =
            COMPONENTS.registerComponentType("paint", builder -> builder
                    .persistent(DevicePaint.CODEC)
                    .networkSynchronized(DevicePaint.STREAM_CODEC));

    /** The session state of a stick. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<StickSession>> STICK_SESSION =
            COMPONENTS.registerComponentType("stick_session", builder -> builder
                    .persistent(StickSession.CODEC)
                    .networkSynchronized(StickSession.STREAM_CODEC));

    /** The mix recipe an item carries. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<MixRecipe>> MIX_RECIPE =
            COMPONENTS.registerComponentType("mix_recipe", builder -> builder
                    .persistent(MixRecipe.CODEC)
                    .networkSynchronized(MixRecipe.STREAM_CODEC));

    /** The position a hose is linked to. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GlobalPos>> HOSE_LINK =
            COMPONENTS.registerComponentType("hose_link", builder -> builder
                    .persistent(GlobalPos.CODEC)
                    .networkSynchronized(GlobalPos.STREAM_CODEC));

    /** A drip tip's shape and color. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<DripTip>> DRIP_TIP =
            COMPONENTS.registerComponentType("drip_tip", builder -> builder
                    .persistent(DripTip.CODEC)
                    .networkSynchronized(DripTip.STREAM_CODEC));

    /** The id of a sticker. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> STICKER =
            COMPONENTS.registerComponentType("sticker", builder -> builder
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8));

    /** A sticker's image link. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> STICKER_IMAGE =
            COMPONENTS.registerComponentType("sticker_image", builder -> builder
                    .persistent(StickerLinks.CODEC)
                    .networkSynchronized(StickerLinks.STREAM_CODEC));

    /** The stickers placed on an item, at most 12 over the network. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<PlacedSticker>>> STICKERS =
            COMPONENTS.registerComponentType("stickers", builder -> builder
                    .persistent(PlacedSticker.LIST_CODEC)
                    .networkSynchronized(PlacedSticker.STREAM_CODEC.apply(ByteBufCodecs.list(Customization.MAX_STICKERS))));

    /** Where a sticker sits. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<StickerSpot>> STICKER_SPOT =
            COMPONENTS.registerComponentType("sticker_spot", builder -> builder
                    .persistent(StickerSpot.CODEC)
                    .networkSynchronized(StickerSpot.STREAM_CODEC));

    /** A resin panel's palette. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResinPalette>> RESIN_PANEL =
            COMPONENTS.registerComponentType("resin_panel", builder -> builder
                    .persistent(ResinPalette.CODEC)
                    .networkSynchronized(ResinPalette.STREAM_CODEC));

    /** Engraved text, 1 to 16 characters. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> ENGRAVING =
            COMPONENTS.registerComponentType("engraving", builder -> builder
                    .persistent(Codec.string(1, Customization.MAX_ENGRAVING))
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8));

    /** An item's lid state. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Lid>> LID =
            COMPONENTS.registerComponentType("lid", builder -> builder
                    .persistent(Lid.CODEC)
                    .networkSynchronized(Lid.STREAM_CODEC));

    /** Cigarettes left in a pack, 0-20. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PACK_CIGARETTES =
            COMPONENTS.registerComponentType("pack_cigarettes", builder -> builder
                    .persistent(Codec.intRange(0, CigarettePackItem.CAPACITY))
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Fuel left, 0-64. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FUEL =
            COMPONENTS.registerComponentType("fuel", builder -> builder
                    .persistent(Codec.intRange(0, LighterItem.CAPACITY))
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    /** A lit cigarette's remaining puffs. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CIGARETTE_PUFFS =
            COMPONENTS.registerComponentType("cigarette_puffs", builder -> builder
                    .persistent(ExtraCodecs.NON_NEGATIVE_INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    /**
     * There are no instances; all state is in the static holders, which are created on first class
     * load.
     */
    private ModDataComponents() {
    }
}

/*
 * Carries one sticker edit from the workshop screen to the server: placing, moving, resizing or
 * erasing a sticker on the device. Every packet holds all five fields whatever the action. The
 * factory methods fill the fields an action ignores with fixed values, and the handler picks the
 * matching WorkshopMenu call from the action.
 */
package com.evmelia.network;

import com.evmelia.EvmeLia;
import com.evmelia.customization.StickerSpot;
import com.evmelia.menu.WorkshopMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.Direction;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.joml.Vector3f;

/**
 * Edits the stickers of the device in the workshop menu: place, move, resize or erase.
 */
public record StickerEditPayload(Action action, int index, StickerSpot spot, float width, float height)
        implements CustomPacketPayload {

    /**
     * Declaration order sets the wire ids through ordinal, so reordering or inserting constants
     * changes which action an id decodes to.
     */
    public enum Action {
        PLACE, MOVE, RESIZE, ERASE
    }

    public static final Type<StickerEditPayload> TYPE = new Type<>(EvmeLia.id("sticker_edit"));
    /**
     * Filler spot for actions that carry no position; the codec writes a spot for every packet, so
     * RESIZE and ERASE send this one.
     */
    private static final StickerSpot NO_SPOT = new StickerSpot(new Vector3f(), Direction.UP);

    public static final StreamCodec<ByteBuf, StickerEditPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.idMapper(
                            i -> Action.values()[Math.floorMod(i, Action.values().length)],
                            Enum::ordinal), StickerEditPayload::action,
                    ByteBufCodecs.VAR_INT, StickerEditPayload::index,
                    StickerSpot.STREAM_CODEC, StickerEditPayload::spot,
                    ByteBufCodecs.FLOAT, StickerEditPayload::width,
                    ByteBufCodecs.FLOAT, StickerEditPayload::height,
                    StickerEditPayload::new);

    public static StickerEditPayload place(StickerSpot spot, float width, float height) {
        // Index -1 because a new sticker has no index yet, and placeSticker is not given one.
        return new StickerEditPayload(Action.PLACE, -1, spot, width, height);
    }

    public static StickerEditPayload move(int index, StickerSpot spot) {
        // Width and height 0 are sent on the wire, but moveSticker never receives them.
        return new StickerEditPayload(Action.MOVE, index, spot, 0, 0);
    }

    public static StickerEditPayload resize(int index, float width, float height) {
        return new StickerEditPayload(Action.RESIZE, index, NO_SPOT, width, height);
    }

    public static StickerEditPayload erase(int index) {
        return new StickerEditPayload(Action.ERASE, index, NO_SPOT, 0, 0);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StickerEditPayload payload, IPayloadContext context) {
        if (context.player().containerMenu instanceof WorkshopMenu menu
                && menu.stillValid(context.player())) {
            // Each action passes on only the fields it uses, and the index is passed as received,
            // with no range check here.
            switch (payload.action()) {
                case PLACE -> menu.placeSticker(payload.spot(), payload.width(), payload.height());
                case MOVE -> menu.moveSticker(payload.index(), payload.spot());
                case RESIZE -> menu.resizeSticker(payload.index(), payload.width(), payload.height());
                case ERASE -> menu.eraseSticker(payload.index());
            }
        }
    }
}

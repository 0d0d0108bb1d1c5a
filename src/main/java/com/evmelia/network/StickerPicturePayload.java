/*
 * Asks the server to print a picture sticker from a link typed in the workshop. The link is read
 * and written by StickerLinks' codec. The handler passes it to printPicture on the sender's open
 * WorkshopMenu only while that menu is still valid.
 */
package com.evmelia.network;

import com.evmelia.EvmeLia;
import com.evmelia.customization.StickerLinks;
import com.evmelia.menu.WorkshopMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Prints a picture sticker from a link in the workshop. */
public record StickerPicturePayload(String link) implements CustomPacketPayload {

    public static final Type<StickerPicturePayload> TYPE = new Type<>(EvmeLia.id("sticker_picture"));
    /**
     * Whatever limits StickerLinks.STREAM_CODEC enforces on the link apply here unchanged, because
     * map only wraps and unwraps the string.
     */
    public static final StreamCodec<ByteBuf, StickerPicturePayload> STREAM_CODEC =
            StickerLinks.STREAM_CODEC.map(StickerPicturePayload::new, StickerPicturePayload::link);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StickerPicturePayload payload, IPayloadContext context) {
        // A link that arrives with no valid workshop open is dropped, and nothing is sent back to
        // the client.
        if (context.player().containerMenu instanceof WorkshopMenu menu
                && menu.stillValid(context.player())) {
            menu.printPicture(payload.link());
        }
    }
}

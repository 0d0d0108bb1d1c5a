/*
 * Builds the client config spec once, in a static block, with a single stickers section that holds
 * the switch for downloading sticker pictures, and exposes that switch through
 * loadStickerPictures.
 */
package com.evmelia.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-only, per-player preferences.
 */
public final class VapeClientConfig {
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue LOAD_STICKER_PICTURES;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.translation("evmelia.configuration.stickers").push("stickers");
        LOAD_STICKER_PICTURES = builder
                .comment("Download the pictures of stickers printed from links (yours and other players'). The site hosting a picture sees your IP address. When off, such stickers show a placeholder.")
                .translation("evmelia.configuration.loadStickerPictures")
                .define("loadStickerPictures", true);
        builder.pop();
        SPEC = builder.build();
    }

    private VapeClientConfig() {
    }

    /** Whether sticker pictures are downloaded at all, honouring the off switch. */
    public static boolean loadStickerPictures() {
        // Before SPEC is loaded this falls back to the default, true, so pictures load until the
        // config says otherwise.
        return SPEC.isLoaded() ? LOAD_STICKER_PICTURES.get() : LOAD_STICKER_PICTURES.getDefault();
    }
}

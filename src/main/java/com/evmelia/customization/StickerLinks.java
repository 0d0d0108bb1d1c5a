package com.evmelia.customization;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A sticker's image is a link. Only absolute HTTPS links with a host, no user info and no
 * control characters are accepted.
 */
public final class StickerLinks {
    public static final int MAX_LENGTH = 256;

    public static final Codec<String> CODEC = Codec.string(1, MAX_LENGTH);
    public static final StreamCodec<ByteBuf, String> STREAM_CODEC = ByteBufCodecs.stringUtf8(MAX_LENGTH);

    private StickerLinks() {
    }

    public enum Problem {
        EMPTY,
        TOO_LONG,
        NOT_A_LINK,
        NOT_HTTPS;
    }

    /** The stripped link if it is acceptable, otherwise empty. */
    public static Optional<String> clean(String typed) {
        String trimmed = (typed == null ? "" : typed.strip());
        return problem(trimmed).isEmpty() ? Optional.of(trimmed) : Optional.empty();
    }

    public static Optional<Problem> problem(String typed) {
        // Strips the same way as clean, so a link with surrounding spaces is judged on its
        // stripped form.
        String link = typed == null ? "" : typed.strip();
        if (link.isEmpty()) return Optional.of(Problem.EMPTY);
        // Length is counted after stripping, in UTF-16 chars.
        if (link.length() > MAX_LENGTH) return Optional.of(Problem.TOO_LONG);

        URI uri;
        try {
            uri = new URI(link);
        } catch (URISyntaxException notALink) {
            return Optional.of(Problem.NOT_A_LINK);
        }
        if (uri.getScheme() == null || uri.getHost() == null || uri.getRawUserInfo() != null
                || link.chars().anyMatch(Character::isISOControl)) {
            return Optional.of(Problem.NOT_A_LINK);
        }
        if (!uri.getScheme().toLowerCase(Locale.ROOT).equals("https")) {
            return Optional.of(Problem.NOT_HTTPS);
        }
        return Optional.empty();
    }

    /** The lower-cased host of a link, or the link itself if it has none or is malformed. */
    public static String host(String link) {
        try {
            String host = new URI(link.strip()).getHost();
            // When there is no host, the link is returned unchanged, not stripped.
            return host == null ? link : host.toLowerCase(Locale.ROOT);
        } catch (URISyntaxException malformed) {
            return link;
        }
    }
}

package com.evmelia.client.render;

import com.evmelia.EvmeLia;
import com.evmelia.config.VapeClientConfig;
import com.evmelia.customization.StickerLinks;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpTimeoutException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The pictures of stickers printed from links. Each https PNG is downloaded once per link, in the
 * background, and turned into a texture on the main thread. While the client option to load
 * pictures is off, every link reads as {@link State#OFF}. Leaving a world forgets them all.
 */
public final class StickerTextures {
    public enum State { LOADING, READY, FAILED, OFF }

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private static final Picture OFF = new Picture(State.OFF);
    private static final Map<String, Picture> PICTURES = new ConcurrentHashMap<>();
    private static final AtomicInteger SERIAL = new AtomicInteger();
    @Nullable
    private static HttpClient http;

    private StickerTextures() {
    }

    /** One link's picture. The state is LOADING until it is READY (with a texture) or FAILED. */
    public static final class Picture {
        private volatile State state;
        private volatile @Nullable ResourceLocation texture;
        private volatile int width;
        private volatile int height;
        private volatile String problem = "";

        private Picture(State state) {
            this.state = state;
        }

        public State state() {
            return state;
        }

        public boolean isReady() {
            return state == State.READY;
        }

        /** The registered texture; only set once ready. */
        public @Nullable ResourceLocation texture() {
            return texture;
        }

        /** Height over width; 1 until ready. */
        public float aspect() {
            return width == 0 ? 1.0F : (float) height / width;
        }

        public int width() {
            return width;
        }

        public int height() {
            return height;
        }

        /** Why it failed, as the last part of a gui.evmelia.sticker_picture.* key; empty otherwise. */
        public String problem() {
            return problem;
        }

        private void fail(String why) {
            problem = why;
            state = State.FAILED;
        }
    }

    /** A refused download, named by its problem key. */
    private static final class Refused extends RuntimeException {
        Refused(String problem) {
            super(problem, null, false, false);
        }
    }

    /** Never null: the link's picture, its download started on first sight. */
    public static Picture get(String link) {
        if (!VapeClientConfig.loadStickerPictures()) {
            return OFF;
        }
        return PICTURES.computeIfAbsent(link, StickerTextures::download);
    }

    /** Leaving a world drops every picture and releases its texture. */
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        for (Picture picture : PICTURES.values()) {
            if (picture.texture != null) {
                Minecraft.getInstance().getTextureManager().release(picture.texture);
            }
        }
        PICTURES.clear();
    }

    private static synchronized HttpClient http() {
        if (http == null) {
            // Redirects are followed, but never from https down to http.
            http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).connectTimeout(TIMEOUT).build();
        }
        return http;
    }

    private static Picture download(String link) {
        Picture picture = new Picture(State.LOADING);
        if (StickerLinks.problem(link).isPresent()) {
            picture.fail("link");
            return picture;
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(link.strip())).timeout(TIMEOUT).GET().build();
        http().sendAsync(request, HttpResponse.BodyHandlers.ofInputStream())
                .thenApply(StickerTextures::decode)
                .whenComplete((image, error) -> {
                    if (error != null) {
                        picture.fail(problem(error));
                    } else {
                        Minecraft.getInstance().execute(() -> show(link, picture, image));
                    }
                });
        return picture;
    }

    /** The PNG of a 200 response. */
    private static NativeImage decode(HttpResponse<InputStream> response) {
        byte[] bytes;
        try (InputStream body = response.body()) {
            if (response.statusCode() != 200) {
                throw new Refused("status");
            }
            bytes = body.readAllBytes();
        } catch (IOException e) {
            throw new Refused("network");
        }
        try {
            return NativeImage.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            throw new Refused("not_png");
        }
    }

    private static String problem(Throwable error) {
        Throwable cause = error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
        return cause instanceof Refused refused ? refused.getMessage()
                : cause instanceof HttpTimeoutException ? "timeout" : "network";
    }

    /** On the main thread: registers the texture, unless the picture was dropped meanwhile. */
    private static void show(String link, Picture picture, NativeImage image) {
        if (PICTURES.get(link) != picture) {
            image.close();
            return;
        }
        ResourceLocation texture = EvmeLia.id("sticker_picture/" + SERIAL.incrementAndGet());
        Minecraft.getInstance().getTextureManager().register(texture, new DynamicTexture(image));
        picture.width = image.getWidth();
        picture.height = image.getHeight();
        picture.texture = texture;
        picture.state = State.READY;
    }
}

/*
 * Checks that a blank sticker can be printed with an https picture link and that the client then
 * downloads and measures that PNG. A local https server, running on a self-signed certificate,
 * serves one PNG and one GIF. The same SSL context serves those files and is made the JVM default,
 * so the client trusts the server. Both the server side and the screen must turn down a plain http
 * link. The client config can turn picture loading off. The finally block puts the config, the
 * default SSL context and the cached HTTP client back in place for later tests.
 */
package com.evmelia.client.render;

import static com.evmelia.client.screen.WorkshopScreenTest.at;
import static com.evmelia.client.screen.WorkshopScreenTest.click;
import static com.evmelia.client.screen.WorkshopScreenTest.drawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.client.screen.WorkshopScreenTest;
import com.evmelia.customization.Customization;
import com.evmelia.menu.WorkshopMenu;
import com.evmelia.menu.WorkshopTest;
import com.evmelia.network.StickerPicturePayload;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** W6: a link printed on blank stickers; the client downloads the PNG from a loopback https server. */
class StickerPictureTest {
    /** An SSL context with a self-signed certificate for 127.0.0.1, made by keytool, that also trusts it. */
    static SSLContext selfSigned() throws Exception {
        Path store = Files.createTempDirectory("evmelia-tls").resolve("key.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "secret",
                "-alias", "site", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "1")
                .inheritIO().start();
        // A non-zero exit code means no keystore was written, so the test stops here rather than
        // failing later on a missing file.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance(store.toFile(), "secret".toCharArray());
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // Loading with null sets up an empty store, so the trust store holds nothing but the one
        // certificate added next.
        trust.load(null, null);
        trust.setCertificateEntry("site", keys.getCertificate("site"));
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, "secret".toCharArray());
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        // The key managers let this context act as the server, and the trust managers let it, as
        // the default context, accept that same server.
        context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        return context;
    }

    /** StickerTextures builds its HTTP client once, from the default SSL context then in force. */
    static void forgetHttpClient() throws Exception {
        var field = StickerTextures.class.getDeclaredField("http");
        field.setAccessible(true);
        // The field is static, so it is set with a null target, and clearing it makes the next
        // download build its client again from whatever default context is then in force.
        field.set(null, null);
    }

    /** Asks for the link's picture and ticks the client until it has loaded or failed. */
    static StickerTextures.Picture load(ClientLauncher client, String link) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about five seconds, and ticks the client in
        // each round so the load can move on. If time runs out, the returned picture can still be
        // LOADING, and the caller's state check fails.
        for (int i = 0; i < 500 && StickerTextures.get(link).state() == StickerTextures.State.LOADING; i++) {
            Thread.sleep(10);
            client.tickClient();
        }
        return StickerTextures.get(link);
    }

    @Test
    void printAndDownload() throws Exception {
        ClientLauncher client = TestWorld.fresh();
        Minecraft mc = client.minecraft;
        // The current default is kept so the finally block can restore it.
        SSLContext before = SSLContext.getDefault();
        SSLContext context = selfSigned();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_ARGB), "png", png);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "gif", gif);
        // Each path sends its whole byte array with a 200 status, so the GIF request only fails on
        // the client's format check.
        Map.of("/pic.png", png, "/pic.gif", gif).forEach((path, picture) -> server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, picture.size());
            exchange.getResponseBody().write(picture.toByteArray());
            exchange.close();
        }));
        server.start();
        SSLContext.setDefault(context);
        forgetHttpClient();
        try {
            WorkshopTest.open(client, new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get()));
            // This opens the stickers tab at its (151, 28) spot, where the sticker slot is active.
            click(client, 151, 28);
            WorkshopTest.put(client, Customization.blankStickerItem(4), WorkshopMenu.STICKER_SLOT);
            // The later assertions on the printed link and on the count read this server-side
            // supply stack.
            ItemStack supply = WorkshopTest.serverMenu(client).stickerSupply();

            // A plain http link: Print stays off and tells why; the server refuses it too.
            click(client, 130, 60);
            mc.type("http://127.0.0.1/pic.png");
            client.tick();
            at(mc, 166, 78);
            assertEquals(List.of("The link must start with https"), drawn(mc, "tooltip"));
            click(client, 166, 78);
            // The payload bypasses the disabled button, so this checks that the server refuses a
            // link that is not https.
            PacketDistributor.sendToServer(new StickerPicturePayload("http://127.0.0.1/pic.png"));
            assertNull(supply.get(ModDataComponents.STICKER_IMAGE.get()));

            String link = "https://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
            click(client, 130, 60);
            WorkshopScreenTest.key(mc, 259, 30);
            mc.type(link);
            client.tick();
            click(client, 166, 78);
            assertEquals(link, supply.get(ModDataComponents.STICKER_IMAGE.get()));
            // The count stays at 4, so printing does not use up any stickers.
            assertEquals(4, supply.getCount());
            StickerTextures.Picture picture = load(client, link);
            // The picture's problem text is passed in as the failure message.
            assertEquals(StickerTextures.State.READY, picture.state(), picture::problem);
            assertEquals(List.of(8, 4), List.of(picture.width(), picture.height()));
            at(mc, 130, 60);
            assertEquals(List.of("Picture 8 x 4"), drawn(mc, "tooltip"));
            // Any other picture format is refused.
            assertEquals("not_png", load(client, link.replace(".png", ".gif")).problem());

            // The player turns picture loading off in the client config file.
            Path config = Files.createTempDirectory("evmelia-config");
            Files.writeString(config.resolve("evmelia-client.toml"), "[stickers]\nloadStickerPictures = false\n");
            client.common.loadConfigs(ModConfig.Type.CLIENT, config);
            // The state is OFF right away, without any ticking, once the client config loads.
            assertEquals(StickerTextures.State.OFF, StickerTextures.get(link).state());
            assertTrue(drawn(mc, "tooltip").contains("Picture loading is off"));
        } finally {
            // This reloads the client config from the normal config folder, so loading stays
            // switched off only for this test.
            client.common.loadConfigs(ModConfig.Type.CLIENT, Path.of("config"));
            server.stop(0);
            SSLContext.setDefault(before);
            forgetHttpClient();
        }
    }
}

package com.evmelia.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.evmelia.TestWorld;
import com.evmelia.client.render.StickerTextures;
import com.evmelia.item.LitCigaretteItem;
import com.evmelia.registry.ModItems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;

/** O4: server and client options change what their callers do; the config screen opens. */
class ConfigTest {
    private static boolean lightCigarette(net.neoforged.fml.loading.Launcher common) {
        var player = common.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CIGARETTE.get()));
        player.gameMode.useItem(player, common.level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
        return player.getMainHandItem().getItem() instanceof LitCigaretteItem;
    }

    @Test
    void optionsChangeTheirJobsAndTheScreenOpens() throws Exception {
        var client = TestWorld.fresh();
        var common = client.common;
        assertEquals(false, lightCigarette(common));
        assertEquals("You need a lighter in your other hand", common.player.messages.getLast().text().getString());
        try {
            Path world = Files.createTempDirectory("evmelia-config");
            Files.writeString(Files.createDirectories(world.resolve("serverconfig")).resolve("evmelia-server.toml"),
                    "[cigarettes]\nrequireLighter = false\npuffsPerCigarette = 4\n");
            common.openWorld(world, Map.of());
            assertEquals(true, lightCigarette(common));
            assertEquals(4, LitCigaretteItem.puffs(common.player.getMainHandItem()));

            // Client option: with picture loading off, no download starts for any link.
            String link = "http://example.com/not-https.png";
            assertEquals(StickerTextures.State.FAILED, StickerTextures.get(link).state());
            VapeClientConfig.SPEC.acceptConfig(Map.of("stickers.loadStickerPictures", false));
            assertEquals(StickerTextures.State.OFF, StickerTextures.get(link).state());
        } finally {
            VapeClientConfig.SPEC.acceptConfig(Map.of());
            client = TestWorld.fresh();
        }

        var factory = common.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        client.minecraft.setScreen(factory.createScreen(common.container, null));
        assertInstanceOf(ConfigurationScreen.class, client.minecraft.screen);
        var drawn = client.minecraft.render(0).bufferSource().drawn("text");
        assertEquals(true, drawn.stream().anyMatch(d -> d.text().contains("evmelia-server.toml")));
        client.minecraft.setScreen(null);
    }
}

/*
 * Checks that a serverconfig file inside a world folder is read when that world opens, and that
 * its values reach game logic. Here the file lets a cigarette light without a lighter and with
 * four puffs. It also checks that the mod container provides a config-screen factory whose screen
 * is a ConfigurationScreen.
 */
package com.evmelia.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.evmelia.TestWorld;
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

/** O4: a server option read from the world's serverconfig file changes its caller; the config screen opens. */
class ConfigTest {
    @Test
    void worldConfigFileChangesItsCallerAndTheScreenOpens() throws Exception {
        var client = TestWorld.fresh();
        var common = client.common;
        try {
            Path world = Files.createTempDirectory("evmelia-config");
            Files.writeString(Files.createDirectories(world.resolve("serverconfig")).resolve("evmelia-server.toml"),
                    "[cigarettes]\nrequireLighter = false\npuffsPerCigarette = 4\n");
            common.openWorld(world, Map.of());
            var player = common.player;
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CIGARETTE.get()));
            // A cigarette is used with no lighter, so it only lights because of the file's
            // requireLighter setting, and its puff count shows puffsPerCigarette was read.
            player.gameMode.useItem(player, common.level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
            assertEquals(4, LitCigaretteItem.puffs(player.getMainHandItem()));
        } finally {
            // A fresh world drops this world's config, but the common variable still points to the
            // earlier instance, whose container is used below.
            client = TestWorld.fresh();
        }

        var factory = common.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // The parent screen passed here is null.
        client.minecraft.setScreen(factory.createScreen(common.container, null));
        assertInstanceOf(ConfigurationScreen.class, client.minecraft.screen);
    }
}

/*
 * Puts a lit cigarette in the player's hand and presses the trick key to open the wheel screen. It
 * then clicks the top wedge and checks that the choice arrives as the player's chosen trick and
 * shows on the HUD. Next it turns tricks off in config and checks that the key then only posts an
 * action bar message and that the HUD line disappears. The finally block restores the default
 * config and the NONE trick, so later tests start clean.
 */
package com.evmelia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.client.screen.TrickWheelScreen;
import com.evmelia.config.VapeConfig;
import com.evmelia.item.LitCigaretteItem;
import com.evmelia.registry.ModAttachments;
import com.evmelia.vaping.VapeTrick;
import com.mojang.blaze3d.platform.InputConstants;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.neoforged.fml.loading.ClientLauncher;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** T1: the trick key opens the wheel, a clicked wedge reaches the server, the HUD names the trick. */
class TrickWheelTest {
    /**
     * A click is a press followed by a release of the same key.
     */
    private static void click(Minecraft mc, InputConstants.Key key) {
        mc.press(key, true);
        mc.press(key, false);
    }

    /**
     * Renders one frame and looks for an exact match among the recorded text draws.
     */
    private static boolean hudShows(Minecraft mc, String text) {
        return mc.render(0).bufferSource().drawn("text").stream().anyMatch(d -> text.equals(d.text()));
    }

    @Test
    void trickKeyOpensWheelAndChoiceReachesServer() {
        ClientLauncher client = TestWorld.fresh();
        Minecraft mc = client.minecraft;
        InputConstants.Key r = InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_R);
        try {
            client.common.player.setItemInHand(InteractionHand.MAIN_HAND, LitCigaretteItem.create(8));
            click(mc, r);
            // The screen is checked only after a tick, once the key press has been handled.
            client.tick();
            assertInstanceOf(TrickWheelScreen.class, mc.screen);
            // The top wedge is RINGS.
            mc.moveMouse(mc.guiWidth / 2.0, mc.guiHeight / 2.0 - 60);
            click(mc, InputConstants.Type.MOUSE.getOrCreate(0));
            // The click closes the screen at once; after one more tick the server-side attachment
            // holds the choice.
            assertNull(mc.screen);
            client.tick();
            assertEquals(VapeTrick.RINGS, client.common.player.getData(ModAttachments.CHOSEN_TRICK));
            assertTrue(hudShows(mc, "Trick: Rings"));

            // Tricks off: the key only says so, and the HUD hides.
            VapeConfig.SPEC.acceptConfig(Map.of("vaping.tricks", false));
            click(mc, r);
            client.tick();
            assertNull(mc.screen);
            // The refusal goes to the client player as an action bar message, not a chat line.
            assertEquals("Tricks are disabled", mc.player.messages.getLast().text().getString());
            assertTrue(mc.player.messages.getLast().actionBar());
            assertFalse(hudShows(mc, "Trick: Rings"));
        } finally {
            // An empty map restores the defaults; the trick is reset and a tick is run so the
            // change takes effect.
            VapeConfig.SPEC.acceptConfig(Map.of());
            TrickKey.choose(VapeTrick.NONE);
            client.tick();
        }
    }
}

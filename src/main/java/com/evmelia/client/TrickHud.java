/*
 * Draws the chosen trick's name as one line of text to the right of the hotbar, reading the choice
 * from TrickKey.chosen every time the GUI layer renders. Nothing is drawn when there is no player,
 * the GUI is hidden, no trick is chosen, tricks are disabled in config, or neither hand holds a
 * device, lit cigarette or hookah hose.
 */
package com.evmelia.client;

import com.evmelia.config.VapeConfig;
import com.evmelia.item.DeviceItem;
import com.evmelia.item.HookahHoseItem;
import com.evmelia.item.LitCigaretteItem;
import com.evmelia.vaping.VapeTrick;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Names the chosen trick beside the hotbar -- shown only while a puffable item is held in either
 * hand.
 */
public final class TrickHud {
    /**
     * Opaque ARGB colour for the trick text, drawn with a shadow.
     */
    private static final int ACCENT = 0xFF38BDF8;

    private TrickHud() {}

    public static void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        VapeTrick trick = TrickKey.chosen();
        // Since && binds tighter than ||, the last two tests together hide the line only when
        // neither hand holds a puffable item.
        if (player == null || minecraft.options.hideGui || trick == VapeTrick.NONE
                || !VapeConfig.tricksEnabled()
                || !puffable(player.getMainHandItem().getItem())
                && !puffable(player.getOffhandItem().getItem())) {
            return;
        }

        // The vanilla hotbar is 182 pixels wide and centred, so half the width plus 91 is its
        // right edge. The text starts 6 pixels past that edge.
        int x = graphics.guiWidth() / 2 + 91 + 6;
        if (player.getMainArm() == HumanoidArm.LEFT && !player.getOffhandItem().isEmpty()) {
            x += 29; // clear the offhand slot drawn on that side
        }
        int y = graphics.guiHeight() - 15;
        graphics.drawString(minecraft.font,
                Component.translatable("hud.evmelia.trick", trick.displayName()), x, y, ACCENT, true);
    }

    /**
     * Decides puffability by item class alone, ignoring the stack's contents.
     */
    private static boolean puffable(Item item) {
        return item instanceof DeviceItem
                || item instanceof LitCigaretteItem
                || item instanceof HookahHoseItem;
    }
}

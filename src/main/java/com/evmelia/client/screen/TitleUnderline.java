package com.evmelia.client.screen;

import net.minecraft.client.gui.GuiGraphics;

/**
 * The one-pixel line drawn under a screen title.
 */
final class TitleUnderline {
    /** Just below the title label. */
    private static final int Y = 15;

    private TitleUnderline() {
    }

    static void draw(GuiGraphics graphics, int x, int width, int accent) {
        // Y is fixed, so the line fits titles drawn at y 7.
        graphics.fill(x, Y, x + width, Y + 1, accent);
    }
}

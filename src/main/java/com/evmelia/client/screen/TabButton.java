/*
 * Draws a bordered square button with one centred 14-pixel icon from a texture and runs a given
 * action when pressed. A caller sets the selected flag to switch the border and fill colours, and
 * hover or focus changes only the border.
 */
package com.evmelia.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * A square button whose whole face is one icon. Its message is used only for narration.
 */
public class TabButton extends AbstractButton {
    private static final int BORDER = 0xFF3A3A4A;
    private static final int BORDER_HOVER = 0xFF8B5CF6;
    private static final int BORDER_SELECTED = 0xFF38BDF8;
    private static final int FILL = 0xFF1B1B24;
    private static final int FILL_SELECTED = 0xFF23303A;

    private final ResourceLocation texture;
    private final int iconU;
    private final int iconV;
    private final Runnable action;

    /**
     * Set only through setSelected; the button never toggles it by itself.
     */
    private boolean selected;

    public TabButton(int x, int y, int width, int height, Component name, ResourceLocation texture, int iconU, int iconV, Runnable action) {
        super(x, y, width, height, name);
        this.texture = texture;
        this.iconU = iconU;
        this.iconV = iconV;
        this.action = action;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void onPress() {
        action.run();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();

        // Selected beats hover: a selected button keeps its selected border even under the mouse.
        int border = selected ? BORDER_SELECTED : isHoveredOrFocused() ? BORDER_HOVER : BORDER;
        graphics.fill(x, y, x + width, y + height, border);
        // Inset by one pixel so the outer fill is left as a one-pixel border.
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, selected ? FILL_SELECTED : FILL);

        //The icon is drawn centred and unchanged in every state.
        graphics.blit(texture, x + (width - 14) / 2, y + (height - 14) / 2, iconU, iconV, 14, 14);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // Only the message is narrated, since the face carries no text.
        defaultButtonNarrationText(output);
    }
}

package com.evmelia.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * A flat text button: a one-pixel border around a dark fill, with its label centred and shrunk to
 * fit. Hover lights the border; a disabled button dims its label.
 */
public class FlatButton extends AbstractButton {
    private static final int BORDER = 0xFF3A3A4A;
    private static final int BORDER_HOVER = 0xFF8B5CF6;
    private static final int FILL = 0xFF1B1B24;
    private static final int FILL_DISABLED = 0xFF141419;
    private static final int TEXT = 0xFFE5E7EB;
    private static final int TEXT_DISABLED = 0xFF5E5E70;

    private final Runnable action;
    private int textColor = TEXT;

    public FlatButton(int x, int y, int width, int height, Component label, Runnable action) {
        super(x, y, width, height, label);
        this.action = action;
    }

    /** The label colour while the button is active. */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public void onPress() {
        action.run();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        graphics.fill(x, y, x + width, y + height, active && isHoveredOrFocused() ? BORDER_HOVER : BORDER);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, active ? FILL : FILL_DISABLED);

        Font font = Minecraft.getInstance().font;
        int textWidth = Math.max(1, font.width(getMessage()));
        // A label wider than the button is scaled down rather than cut.
        float scale = Math.min(1.0F, (width - 4) / (float) textWidth);
        graphics.pose().pushPose();
        graphics.pose().translate(x + (width - textWidth * scale) / 2, y + (height - font.lineHeight * scale) / 2 + scale, 0);
        graphics.pose().scale(scale, scale, 1);
        graphics.drawString(font, getMessage(), 0, 0, active ? textColor : TEXT_DISABLED, false);
        graphics.pose().popPose();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}

package com.evmelia.client.screen;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * A flat slider over 0..1, snapped to {@code steps} equal steps. Clicking or dragging moves it and
 * reports each new value to {@code onChange}; letting go calls {@code onRelease}, so the owner can
 * commit once per gesture. The label is rebuilt from the value.
 */
public class FlatSlider extends AbstractWidget {
    private static final int BORDER = 0xFF3A3A4A;
    private static final int BORDER_HOVER = 0xFF8B5CF6;
    private static final int FILL = 0xFF1B1B24;
    private static final int TEXT = 0xFFE5E7EB;

    private final int steps;
    private final int accent;
    private final DoubleFunction<Component> label;
    private final DoubleConsumer onChange;
    private final Runnable released;
    private double fraction;

    public FlatSlider(int x, int y, int width, int height, double fraction, int steps, int accent,
                      DoubleFunction<Component> label, DoubleConsumer onChange, Runnable onRelease) {
        super(x, y, width, height, Component.empty());
        this.steps = Math.max(1, steps);
        this.accent = accent;
        this.label = label;
        this.onChange = onChange;
        this.released = onRelease;
        setFraction(fraction);
    }

    /** Moves the slider without reporting it, e.g. when the owner's value changed elsewhere. */
    public void setFraction(double fraction) {
        this.fraction = snap(fraction);
        setMessage(label.apply(this.fraction));
    }

    private double snap(double value) {
        return Math.round(Mth.clamp(value, 0.0, 1.0) * steps) / (double) steps;
    }

    /** Sets the value a user chose and reports it when it changed. */
    private void choose(double value) {
        double snapped = snap(value);
        if (snapped != fraction) {
            setFraction(snapped);
            onChange.accept(snapped);
        }
    }

    private void chooseAt(double mouseX) {
        choose((mouseX - (getX() + 2)) / (width - 4));
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        chooseAt(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        chooseAt(mouseX);
    }

    @Override
    public void onRelease(double mouseX, double mouseY) {
        released.run();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        graphics.fill(x, y, x + width, y + height, active && isHoveredOrFocused() ? BORDER_HOVER : BORDER);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, FILL);
        // The filled part of the track, then a two-pixel handle at the value.
        int handle = x + 2 + (int) Math.round(fraction * (width - 6));
        graphics.fill(x + 1, y + height - 3, handle, y + height - 1, accent & 0x80FFFFFF);
        graphics.fill(handle, y + 1, handle + 2, y + height - 1, accent);

        Font font = Minecraft.getInstance().font;
        int textWidth = font.width(getMessage());
        graphics.drawString(font, getMessage(), x + (width - textWidth) / 2, y + (height - font.lineHeight) / 2 + 1,
                active ? TEXT : BORDER, false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(getMessage());
    }
}

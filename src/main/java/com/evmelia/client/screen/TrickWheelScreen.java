/*
 * Draws a ring of eight wedges, one per entry in OPTIONS, and lets the player pick a trick with
 * the mouse. Each frame, render asks optionAt which wedge is under the cursor and stores the
 * answer in hovered. That index enlarges and recolours the wedge, its label, the centre mark and
 * the hint text below the wheel. The current trick is read from TrickKey.chosen(), and a left
 * click on a wedge passes the new one to TrickKey.choose before the screen closes. Wedge drawing
 * and hit testing share one angle convention, so changing only one of them puts the highlight on
 * the wrong wedge.
 */
package com.evmelia.client.screen;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.evmelia.client.TrickKey;
import com.evmelia.vaping.VapeTrick;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * The trick-picker wheel: a ring of wedges around the centre, one
 * per {@link VapeTrick}. Hovering a wedge previews the trick (name + what to
 * do, translated); clicking it chooses. Wedges are drawn from quads
 * through the GUI buffer; names via the font. Closing without choosing
 * keeps the current trick.
 */
public class TrickWheelScreen extends Screen {
    /**
     * Array order fixes placement: index 0 sits at the top and the rest follow clockwise. Each
     * wedge takes 360 / length degrees, so with eight entries every wedge spans 45°.
     */
    private static final VapeTrick[] OPTIONS = {
            VapeTrick.RINGS, VapeTrick.DRAGON, VapeTrick.TORNADO,
            VapeTrick.GHOST, VapeTrick.JELLYFISH, VapeTrick.BUBBLE,
            VapeTrick.HEART, VapeTrick.NONE
    };
    /**
     * Inner and outer wedge radii in GUI pixels; labels sit on the midway radius, (30 + 92) / 2 =
     * 61.
     */
    private static final float INNER = 30;
    private static final float OUTER = 92;
    /** Cursor closer than this to the centre hovers nothing. */
    private static final float DEAD_ZONE = 12;
    /** Gap between wedges, degrees. */
    private static final float GAP_DEGREES = 2;
    /** Arc tessellation per wedge. */
    private static final int STEPS = 14;
    private static final int FILL = 0xB0141419;
    private static final int FILL_HOVER = 0xD02C4A63;
    private static final int FILL_CHOSEN = 0xC0182A36;
    private static final int TEXT = 0xFFE5E7EB;
    private static final int TEXT_MUTED = 0xFF9A9AAB;
    private static final int ACCENT = 0xFF38BDF8;

    /**
     * Index into OPTIONS under the cursor, or -1 for none; it is recomputed at the start of every
     * render and is read only while drawing.
     */
    private int hovered = -1;

    public TrickWheelScreen() {
        super(Component.translatable("gui.evmelia.trick_wheel"));
    }

    /**
     * Returning false keeps the game running while the wheel is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No blur effect — just a clean dim so the wheel reads against the world.
        graphics.fill(0, 0, width, height, 0x40000000);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int cx = width / 2;
        int cy = height / 2;
        hovered = optionAt(mouseX, mouseY);
        float sector = 360f / OPTIONS.length;

        VertexConsumer buffer = graphics.bufferSource().getBuffer(RenderType.gui());
        Matrix4f matrix = graphics.pose().last().pose();
        for (int i = 0; i < OPTIONS.length; i++) {
            // Start angle of wedge i, trimmed by half the gap on each side. For i = 0 with 45°
            // sectors this is -90 - 22.5 + 1 = -111.5°, and the wedge ends 43° later at -68.5°. It
            // is centred straight up because screen y grows downward.
            float from = -90 - sector / 2 + i * sector + GAP_DEGREES / 2;
            int fill = i == hovered ? FILL_HOVER
                    : (OPTIONS[i] == TrickKey.chosen() ? FILL_CHOSEN : FILL);
            // The hovered wedge pushes out 4 px; the chosen wedge also gets a 2 px accent band
            // just outside whatever outer radius it ended up with.
            float outer = (i == hovered ? OUTER + 4 : OUTER);
            sectorQuads(buffer, matrix, cx, cy, from, from + sector - GAP_DEGREES, INNER, outer, fill);
            if (OPTIONS[i] == TrickKey.chosen()) {
                sectorQuads(buffer, matrix, cx, cy, from, from + sector - GAP_DEGREES,
                        outer, outer + 2, ACCENT);
            }
        }
        // Submits the buffered wedge quads before any text, so the labels are drawn over the
        // wedges.
        graphics.flush();

        for (int i = 0; i < OPTIONS.length; i++) {
            // The label angle is the wedge centre, without the half-sector offset used for the
            // wedge edges.
            float middle = (-90 + i * sector) * Mth.DEG_TO_RAD;
            float radius = (INNER + OUTER) / 2 + (i == hovered ? 2 : 0);
            int x = cx + Math.round(Mth.cos(middle) * radius);
            // Shifting up by half a line height centres the text vertically on the label point.
            int y = cy + Math.round(Mth.sin(middle) * radius) - font.lineHeight / 2;
            int color = i == hovered ? TEXT : (OPTIONS[i] == TrickKey.chosen() ? ACCENT : TEXT_MUTED);
            graphics.drawCenteredString(font, OPTIONS[i].displayName(), x, y, color);
        }

        // Centre mark, then the shown trick's hint below the wheel.
        VapeTrick shown = hovered >= 0 ? OPTIONS[hovered] : TrickKey.chosen();
        // Shows a tick only when nothing is hovered, and a question mark in the accent colour
        // while a wedge is hovered.
        graphics.drawCenteredString(font,
                shown == TrickKey.chosen() && hovered < 0 ? Component.literal("✔") : Component.literal("?"),
                cx, cy - font.lineHeight / 2,
                hovered >= 0 ? ACCENT : TEXT_MUTED);
        List<FormattedCharSequence> hint = font.split(
                Component.translatable("trick.evmelia." + shown.key() + ".hint"),
                220);
        // The hint starts 12 px below the unenlarged outer radius, and each wrapped line advances
        // lineHeight + 1. The general wheel hint follows 4 px below the last line.
        int y = cy + Math.round(OUTER) + 12;
        for (FormattedCharSequence line : hint) {
            graphics.drawCenteredString(font, line, cx, y, TEXT);
            y += font.lineHeight + 1;
        }
        graphics.drawCenteredString(font,
                Component.translatable("gui.evmelia.trick_wheel.hint"),
                cx, y + 4, TEXT_MUTED);
    }

    /** Quads for one annulus wedge, built up of thin trapezoid steps. */
    private static void sectorQuads(VertexConsumer buffer, Matrix4f matrix,
                                    float cx, float cy, float fromDegrees, float toDegrees,
                                    float inner, float outer, int argb) {
        // Splits the arc into 14 equal slices, each a quad with corners inner-start, inner-end,
        // outer-end, outer-start. A 43° wedge gives slices of about 3.07°. The corners lie on the
        // true circle, so more steps only smooth the edges.
        for (int step = 0; step < STEPS; step++) {
            float a0 = Mth.lerp(step / (float) STEPS, fromDegrees, toDegrees) * Mth.DEG_TO_RAD;
            float a1 = Mth.lerp((step + 1) / (float) STEPS, fromDegrees, toDegrees) * Mth.DEG_TO_RAD;
            float c0 = Mth.cos(a0), s0 = Mth.sin(a0), c1 = Mth.cos(a1), s1 = Mth.sin(a1);
            buffer.addVertex(matrix, cx + c0 * inner, cy + s0 * inner, 0).setColor(argb);
            buffer.addVertex(matrix, cx + c1 * inner, cy + s1 * inner, 0).setColor(argb);
            buffer.addVertex(matrix, cx + c1 * outer, cy + s1 * outer, 0).setColor(argb);
            buffer.addVertex(matrix, cx + c0 * outer, cy + s0 * outer, 0).setColor(argb);
        }
    }

    /**
     * Computes its own index, so a click does not depend on the last rendered frame. The gaps
     * between wedges are not excluded: the full 45° sector counts.
     */
    private int optionAt(double mouseX, double mouseY) {
        double dx = mouseX - width / 2.0;
        double dy = mouseY - height / 2.0;
        if (Math.hypot(dx, dy) < DEAD_ZONE) {
            return -1;
        }
        float sector = 360f / OPTIONS.length;
        // 0° points up, matching the layout; wedge i is centred at -90 + i*sector.
        double degrees = Math.toDegrees(Math.atan2(dy, dx)) + 90 + sector / 2;
        degrees = Mth.positiveModulo(degrees, 360);
        // The final modulo keeps the index within 0..length-1.
        return Mth.floor(degrees / sector) % OPTIONS.length;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left click in the dead zone still returns true, consuming the click without choosing
        // or closing.
        if (button == 0) {
            int option = optionAt(mouseX, mouseY);
            if (option >= 0) {
                TrickKey.choose(OPTIONS[option]);
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.2F));
                onClose();
            }
            return true;
        }
        // A right click closes the wheel without changing the chosen trick.
        if (button == 1) {
            onClose();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Pressing TrickKey.KEY while the wheel is open closes it and leaves the chosen trick as
        // it was.
        if (TrickKey.KEY.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}

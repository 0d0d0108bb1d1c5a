// Stand-in for Minecraft's GuiGraphics: records every fill, picture, string, item and tooltip into its BufferSource.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
        this.minecraft = minecraft;
        this.buffers = buffers;
    }

    public int guiWidth() {
        return minecraft.guiWidth;
    }

    public int guiHeight() {
        return minecraft.guiHeight;
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return buffers;
    }

    public void flush() {
        buffers.endBatch();
    }

    /** Records a rectangle as its two transformed corners. */
    private void rect(String kind, String text, int x1, int y1, int x2, int y2, int color) {
        Vector3f a = pose.last().pose().transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = pose.last().pose().transformPosition(new Vector3f(x2, y2, 0));
        buffers.record(kind, RenderType.gui(), text, color, LightTexture.FULL_BRIGHT, a.x, a.y, b.x, b.y);
    }

    /**
     * Corners are recorded as given, while the game's fill reorders each coordinate pair first.
     */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        rect("fill", null, x1, y1, x2, y2, argb);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int argbTop, int argbBottom) {
        // The bottom colour is ignored, so only the top colour is recorded, not a gradient.
        rect("fill", null, x1, y1, x2, y2, argbTop);
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        rect("blit", texture + " " + u + "," + v, x, y, x + width, y + height, -1);
    }

    /**
     * Scissor calls do nothing here, so nothing is clipped, unlike the game.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
    }

    public void disableScissor() {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return font.drawInBatch(text, x, y, color, shadow, pose.last().pose(), buffers, Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, Font.text(text), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawCenteredString(font, Font.text(text), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** Records the tooltip's lines, joined by newlines, at the mouse. */
    private void tooltip(String lines, int x, int y) {
        // The tooltip is recorded as a zero-size rectangle at the mouse, where the game draws a
        // framed box offset from the mouse and kept on screen.
        rect("tooltip", lines, x, y, x, y, -1);
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        tooltip(lines.stream().map(Font::text).collect(Collectors.joining("\n")), x, y);
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        tooltip(text.getString(), x, y);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        tooltip(lines.stream().map(Component::getString).collect(Collectors.joining("\n")), x, y);
    }

    /** Draws an item as a 16 x 16 GUI icon, 150 above the screen plane, through the item renderer. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        pose.pushPose();
        pose.translate(x + 8, y + 8, 150);
        pose.scale(16, -16, 16);
        minecraft.getItemRenderer().renderStatic(stack, ItemDisplayContext.GUI, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY,
                pose, buffers, minecraft.level, 0);
        pose.popPose();
    }
}

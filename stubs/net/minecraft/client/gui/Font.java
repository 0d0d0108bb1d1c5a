// Stand-in for Minecraft's Font: every glyph is 6 wide and lines 9 high; drawing records the text.
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter();

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }

    /**
     * Every code point is 6 wide whatever its glyph or style, where the game's font adds up each
     * glyph's own advance.
     */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    /** The plain characters of a display-ordered sequence. */
    public static String text(FormattedCharSequence sequence) {
        StringBuilder out = new StringBuilder();
        sequence.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    public StringSplitter getSplitter() {
        return splitter;
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        return splitter.splitLines(text, maxWidth, Style.EMPTY).stream().map(Language.getInstance()::getVisualOrder).toList();
    }

    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        String s = text.getString();
        int keep = Math.min(s.codePointCount(0, s.length()), Math.max(0, maxWidth) / GLYPH_WIDTH);
        // The result is unstyled text: the styles are dropped, which the game's font keeps.
        return FormattedText.of(s.substring(0, s.offsetByCodePoints(0, keep)));
    }

    /** Records the text at its transformed origin; returns the x just past it. */
    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
                           DisplayMode mode, int backgroundColor, int packedLight) {
        Vector3f at = pose.transformPosition(new Vector3f(x, y, 0));
        if (buffers instanceof MultiBufferSource.BufferSource source) {
            source.record("text", null, text, color, packedLight, at.x, at.y, at.z);
        }
        return (int) x + width(text) + (shadow ? 1 : 0);
    }
}

// Stand-in for Minecraft's StringSplitter: greedy word wrap by the font's fixed glyph width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringSplitter {
    public List<FormattedText> splitLines(FormattedText text, int maxWidth, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        // Every glyph counts as Font.GLYPH_WIDTH here, while Minecraft's splitter measures each
        // character's own width, so lines can break at different points.
        int perLine = Math.max(1, maxWidth / Font.GLYPH_WIDTH);
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > perLine) {
                    if (!line.isEmpty()) lines.add(FormattedText.of(line.toString()));
                    line.setLength(0);
                    lines.add(FormattedText.of(word.substring(0, perLine)));
                    word = word.substring(perLine);
                }
                if (!line.isEmpty() && line.length() + 1 + word.length() > perLine) {
                    lines.add(FormattedText.of(line.toString()));
                    line.setLength(0);
                }
                line.append(line.isEmpty() ? "" : " ").append(word);
            }
            lines.add(FormattedText.of(line.toString()));
        }
        return lines;
    }
}

// Stand-in for Minecraft's TranslatableContents: a language key and its arguments (%s, %d, %1$s, %%).
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public record TranslatableContents(String key, Object[] args) implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    /** The translated template cut into text and argument pieces; a bad template shows as plain text. */
    private List<FormattedText> decompose() {
        String template = Language.getInstance().getOrDefault(key);
        List<FormattedText> parts = new ArrayList<>();
        Matcher m = FORMAT.matcher(template);
        int pos = 0, next = 0;
        while (m.find(pos)) {
            if (m.start() > pos) parts.add(FormattedText.of(template.substring(pos, m.start())));
            // This stub also takes %d as an argument slot; Minecraft supports only %s (and %%),
            // and shows a template that uses %d as plain text.
            String type = m.group(2);
            if (type.equals("%")) parts.add(FormattedText.of("%"));
            else if (type.equals("s") || type.equals("d")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) return List.of(FormattedText.of(template));
                parts.add(args[index] instanceof FormattedText t ? t : FormattedText.of(String.valueOf(args[index])));
            } else return List.of(FormattedText.of(template));
            pos = m.end();
        }
        if (pos < template.length()) parts.add(FormattedText.of(template.substring(pos)));
        return parts;
    }

    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        return FormattedText.composite(decompose()).visit(consumer, style);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && key.equals(t.key) && Arrays.equals(args, t.args);
    }

    @Override
    public int hashCode() { return 31 * key.hashCode() + Arrays.hashCode(args); }

    @Override
    public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}

// Stand-in for Minecraft's KeybindContents: shows the key bound to a key mapping name.
package net.minecraft.network.chat.contents;

import java.util.Optional;
import java.util.function.Function;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public record KeybindContents(String name) implements ComponentContents {
    /** Turns a key mapping name into the text shown; the client may replace it with the bound key's name. */
    public static Function<String, Component> resolver = Component::translatable;

    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        return resolver.apply(name).visit(consumer, style);
    }
}

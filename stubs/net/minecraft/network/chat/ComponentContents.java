// Stand-in for Minecraft's ComponentContents: the own text of a component (literal, translated, key name).
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style);

    default <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        return visit((style, text) -> consumer.accept(text), Style.EMPTY);
    }
}

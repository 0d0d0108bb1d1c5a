// Stand-in for Minecraft's FormattedText: text that can be walked piece by piece, with styles.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;

public interface FormattedText {
    /**
     * EMPTY here is of(""), so both visit methods call the consumer once with an empty string;
     * Minecraft's EMPTY never calls the consumer and returns Optional.empty().
     */
    FormattedText EMPTY = of("");

    <T> Optional<T> visit(ContentConsumer<T> consumer);

    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parentStyle);

    static FormattedText of(String text) { return of(text, Style.EMPTY); }

    static FormattedText of(String text, Style style) {
        return new FormattedText() {
            public <T> Optional<T> visit(ContentConsumer<T> c) { return c.accept(text); }

            public <T> Optional<T> visit(StyledContentConsumer<T> c, Style parent) { return c.accept(style.applyTo(parent), text); }
        };
    }

    static FormattedText composite(FormattedText... parts) { return composite(List.of(parts)); }

    static FormattedText composite(List<? extends FormattedText> parts) {
        return new FormattedText() {
            public <T> Optional<T> visit(ContentConsumer<T> c) {
                for (FormattedText p : parts) {
                    Optional<T> r = p.visit(c);
                    if (r.isPresent()) return r;
                }
                return Optional.empty();
            }

            public <T> Optional<T> visit(StyledContentConsumer<T> c, Style parent) {
                for (FormattedText p : parts) {
                    Optional<T> r = p.visit(c, parent);
                    if (r.isPresent()) return r;
                }
                return Optional.empty();
            }
        };
    }

    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit(text -> {
            sb.append(text);
            return Optional.empty();
        });
        return sb.toString();
    }

    @FunctionalInterface
    interface ContentConsumer<T> {
        Optional<T> accept(String text);
    }

    @FunctionalInterface
    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }
}

// Stand-in for DataFixerUpper's Either: only what EvmeLia calls, plain but working.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Function;

/**
 * A flag picks the side here; DataFixerUpper uses Left and Right subclasses.
 */
public final class Either<L, R> {
    private final L l;
    private final R r;
    private final boolean isLeft;

    private Either(L l, R r, boolean isLeft) {
        this.l = l;
        this.r = r;
        this.isLeft = isLeft;
    }

    public static <L, R> Either<L, R> left(L value) { return new Either<>(value, null, true); }

    public static <L, R> Either<L, R> right(R value) { return new Either<>(null, value, false); }

    public Optional<L> left() { return isLeft ? Optional.of(l) : Optional.empty(); }

    public <T> T map(Function<? super L, ? extends T> onLeft, Function<? super R, ? extends T> onRight) {
        return isLeft ? onLeft.apply(l) : onRight.apply(r);
    }
}

// Stand-in for DataFixerUpper's Dynamic: a value together with the ops that read it.
package com.mojang.serialization;

public record Dynamic<T>(DynamicOps<T> getOps, T getValue) {
    public <U> Dynamic<U> convert(DynamicOps<U> out) {
        return new Dynamic<>(out, getOps.convertTo(out, getValue));
    }
}

// Stand-in for Minecraft's ByIdMap: id-to-value lookups with a rule for unknown ids.
package net.minecraft.util;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public final class ByIdMap {
    private ByIdMap() {}

    /** Values must have ids 0..n-1 (any order). */
    public static <T> IntFunction<T> continuous(ToIntFunction<T> idOf, T[] values, OutOfBoundsStrategy strategy) {
        @SuppressWarnings("unchecked")
        T[] byId = (T[]) new Object[values.length];
        // An empty values array gets through here and fails only on lookup, unlike Minecraft,
        // which throws at once.
        for (T v : values) {
            int id = idOf.applyAsInt(v);
            if (id < 0 || id >= values.length || byId[id] != null) throw new IllegalArgumentException("Ids are not continuous: " + id);
            byId[id] = v;
        }
        return id -> byId[switch (strategy) {
            case ZERO -> id >= 0 && id < byId.length ? id : 0;
            case WRAP -> Math.floorMod(id, byId.length);
            case CLAMP -> Math.min(Math.max(id, 0), byId.length - 1);
        }];
    }

    public enum OutOfBoundsStrategy { ZERO, WRAP, CLAMP }
}

// Stand-in for DataFixerUpper's DynamicOps: reads and builds one tree format (JSON, NBT). Map keys are strings.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    /** The entries of a map, in order; absent/null values are left out. */
    DataResult<Map<String, T>> getMap(T input);

    /** Copies a tree of this format into another format. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        Optional<Map<String, T>> map = getMap(input).result();
        if (map.isPresent()) {
            Map<String, U> copy = new LinkedHashMap<>();
            map.get().forEach((k, v) -> copy.put(k, convertTo(out, v)));
            return out.createMap(copy);
        }
        Optional<Stream<T>> list = getStream(input).result();
        if (list.isPresent()) return out.createList(list.get().map(e -> convertTo(out, e)));
        Optional<Number> number = getNumberValue(input).result();
        if (number.isPresent()) return out.createNumeric(number.get());
        Optional<Boolean> bool = getBooleanValue(input).result();
        if (bool.isPresent()) return out.createBoolean(bool.get());
        return getStringValue(input).result().map(out::createString).orElseGet(out::empty);
    }
}

// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags (booleans are bytes, lists are ListTags).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    public Tag empty() { return EndTag.INSTANCE; }

    /**
     * Chooses the tag by the number's class, so a Short or any unlisted class becomes an IntTag.
     * Minecraft's NbtOps makes a DoubleTag here and has a separate create method for each number
     * kind.
     */
    public Tag createNumeric(Number v) {
        return switch (v) {
            case Byte b -> ByteTag.valueOf(b);
            case Long l -> LongTag.valueOf(l);
            case Float f -> FloatTag.valueOf(f);
            case Double d -> DoubleTag.valueOf(d);
            default -> IntTag.valueOf(v.intValue());
        };
    }

    public Tag createBoolean(boolean v) { return ByteTag.valueOf((byte) (v ? 1 : 0)); }

    public Tag createString(String v) { return StringTag.valueOf(v); }

    /**
     * A stream with mixed element types makes ListTag.add throw here, while Minecraft's NbtOps
     * wraps mixed elements into compounds.
     */
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    public DataResult<Number> getNumberValue(Tag in) {
        return in instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + in);
    }

    public DataResult<Boolean> getBooleanValue(Tag in) {
        return getNumberValue(in).map(n -> n.byteValue() != 0);
    }

    public DataResult<String> getStringValue(Tag in) {
        return in instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + in);
    }

    public DataResult<Stream<Tag>> getStream(Tag in) {
        if (in instanceof ListTag l) return DataResult.success(l.stream());
        if (in instanceof IntArrayTag a) return DataResult.success(Arrays.stream(a.getAsIntArray()).mapToObj(IntTag::valueOf));
        return DataResult.error(() -> "Not a list: " + in);
    }

    public DataResult<Map<String, Tag>> getMap(Tag in) {
        if (!(in instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + in);
        Map<String, Tag> map = new LinkedHashMap<>();
        c.getAllKeys().forEach(k -> map.put(k, c.get(k)));
        return DataResult.success(map);
    }

    @Override
    public String toString() { return "NBT"; }
}

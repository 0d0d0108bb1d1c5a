// Stand-in for Minecraft's ItemStack: only what EvmeLia and the host call, plain but working.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/** An item, a count and the stack's component patch over the item's default components. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new LinkedHashMap<>());

    /** Component changes keyed by type: a value overrides the default, an empty Optional removes it. */
    private static final Codec<Map<DataComponentType<?>, Optional<?>>> PATCH_CODEC = new PatchCodec();
    private static final Codec<Item> ITEM_CODEC = BuiltInRegistries.ITEM.byNameCodec().validate(
            item -> item == Items.AIR ? DataResult.error(() -> "Item must not be minecraft:air") : DataResult.success(item));
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            ITEM_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            PATCH_CODEC.optionalFieldOf("components", Map.of()).forGetter(s -> s.patch)
    ).apply(i, ItemStack::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            if (count <= 0) return EMPTY;
            Item item = BuiltInRegistries.ITEM.byId(buf.readVarInt());
            if (item == null) throw new io.netty.handler.codec.DecoderException("Unknown item id");
            Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
            for (int n = buf.readVarInt(); n > 0; n--) {
                DataComponentType<?> type = componentById(buf.readVarInt());
                patch.put(type, Optional.of(type.streamCodec().decode(buf)));
            }
            for (int n = buf.readVarInt(); n > 0; n--) patch.put(componentById(buf.readVarInt()), Optional.empty());
            return new ItemStack(item, count, patch);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) {
                buf.writeVarInt(0);
                return;
            }
            buf.writeVarInt(stack.count);
            buf.writeVarInt(BuiltInRegistries.ITEM.getId(stack.item));
            List<DataComponentType<?>> set = new ArrayList<>(), removed = new ArrayList<>();
            stack.patch.forEach((type, value) -> {
                if (value.isEmpty()) removed.add(type);
                else if (type.streamCodec() != null) set.add(type);
            });
            // The set count goes out just before the set entries and the removed count just before
            // the removed ids; vanilla's DataComponentPatch stream codec writes both counts first,
            // so these bytes do not match the game's wire form.
            buf.writeVarInt(set.size());
            for (DataComponentType<?> type : set) {
                buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
                encodeValue(buf, type, stack.patch.get(type).get());
            }
            buf.writeVarInt(removed.size());
            for (DataComponentType<?> type : removed) buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
        }
    };

    private final @Nullable Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) { this(item.asItem(), count, new LinkedHashMap<>()); }

    private ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
        this.item = item;
        this.count = count;
        this.patch = new LinkedHashMap<>(patch);
    }

    private static DataComponentType<?> componentById(int id) {
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.byId(id);
        if (type == null || type.streamCodec() == null) throw new io.netty.handler.codec.DecoderException("Bad component id " + id);
        return type;
    }

    @SuppressWarnings("unchecked")
    private static <T> void encodeValue(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        type.streamCodec().encode(buf, (T) value);
    }

    // ---- item and count ----

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return Items.isInTag(getItem(), tag); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    /** Takes up to {@code amount} off this stack and returns them as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, patch); }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    /**
     * Any damageable stack counts as unstackable here, even at zero damage; vanilla refuses only
     * damaged ones.
     */
    public boolean isStackable() { return getMaxStackSize() > 1 && !isDamageableItem(); }

    // ---- components ----

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) { return (T) raw(type); }

    private @Nullable Object raw(DataComponentType<?> type) {
        if (isEmpty()) return null;
        Optional<?> changed = patch.get(type);
        return changed != null ? changed.orElse(null) : item.components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) { return raw(type) != null; }

    /** Sets a component (null removes it) and returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> @Nullable T set(DataComponentType<? super T> type, @Nullable T value) {
        if (isEmpty()) return null;
        T old = (T) raw(type);
        if (value == null) unset(type);
        else if (Objects.equals(item.components.get(type), value)) patch.remove(type);
        else patch.put(type, Optional.of(value));
        return old;
    }

    /** Removes a component and returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        T old = (T) raw(type);
        unset(type);
        return old;
    }

    private void unset(DataComponentType<?> type) {
        if (item.components.containsKey(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
    }

    /** The effective components: the item's defaults with this stack's patch applied. */
    public Map<DataComponentType<?>, Object> getComponents() {
        Map<DataComponentType<?>, Object> all = new LinkedHashMap<>(isEmpty() ? Map.of() : item.components);
        patch.forEach((type, value) -> {
            if (value.isPresent()) all.put(type, value.get());
            else all.remove(type);
        });
        return all;
    }

    // ---- damage ----

    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    /**
     * Only the floor is clamped here; vanilla also caps the read value at getMaxDamage().
     */
    public int getDamageValue() { return Math.max(0, getOrDefault(DataComponents.DAMAGE, 0)); }

    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /** Wears the item on the server (not for players with infinite materials); it breaks at its max damage. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || !(entity.level() instanceof ServerLevel)) return;
        if (entity instanceof Player player && player.hasInfiniteMaterials()) return;
        // The amount is used as given; vanilla first lets enchantments such as Unbreaking reduce
        // it.
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            shrink(1);
            entity.playSound(SoundEvents.ITEM_BREAK, 0.8F, 0.8F + entity.getRandom().nextFloat() * 0.4F);
        }
    }

    // ---- text ----

    public String getDescriptionId() { return getItem().getDescriptionId(); }

    /**
     * Goes straight to the item; vanilla's ItemStack first returns the stack's CUSTOM_NAME
     * component when one is set.
     */
    public Component getHoverName() { return getItem().getName(this); }

    public boolean hasFoil() { return getItem().isFoil(this); }

    public boolean isBarVisible() { return getItem().isBarVisible(this); }

    public int getBarWidth() { return getItem().getBarWidth(this); }

    public int getBarColor() { return getItem().getBarColor(this); }

    /** The tooltip as the game builds it: the name, then the item's own lines. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        // Only the name and the item's own lines; vanilla also adds component lines such as
        // enchantments and attributes, and with an advanced flag the item id and durability.
        if (!isEmpty()) getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    // ---- item hooks, as the host calls them ----

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }

    /**
     * Plain delegation; vanilla also refuses adventure-mode use on blocks the stack may not be
     * placed on and awards the item-used stat.
     */
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    public void onUseTick(Level level, LivingEntity entity, int remaining) { getItem().onUseTick(level, entity, this, remaining); }

    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) { getItem().releaseUsing(this, level, entity, timeLeft); }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    // ---- comparisons ----

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || a.getComponents().equals(b.getComponents());
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // ---- NBT ----

    public Tag save(HolderLookup.Provider registries) { return CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow(); }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        // The registries argument is ignored and a failed parse gives an empty Optional without
        // the error log vanilla writes.
        return CODEC.parse(NbtOps.INSTANCE, tag).result();
    }

    @Override
    public String toString() { return getCount() + " " + getItem() + (patch.isEmpty() ? "" : " " + patch); }

    /** Writes the patch as {"ns:type": value, "!ns:type": {}}; ids are read through the registry, so aliases apply. */
    private static final class PatchCodec implements Codec<Map<DataComponentType<?>, Optional<?>>> {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<DataComponentType<?>, Optional<?>> patch) {
            Map<String, T> out = new LinkedHashMap<>();
            for (var e : patch.entrySet()) {
                DataComponentType<?> type = e.getKey();
                if (type.isTransient()) continue;
                String id = String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
                if (e.getValue().isEmpty()) {
                    out.put("!" + id, ops.createMap(Map.of()));
                } else {
                    DataResult<T> value = encodeOne(type, e.getValue().get(), ops);
                    if (value.result().isEmpty()) return DataResult.error(() -> "Cannot encode component " + id + ": " + value);
                    out.put(id, value.result().get());
                }
            }
            return DataResult.success(ops.createMap(out));
        }

        @SuppressWarnings("unchecked")
        private static <T, V> DataResult<T> encodeOne(DataComponentType<V> type, Object value, DynamicOps<T> ops) {
            return type.codecOrThrow().encodeStart(ops, (V) value);
        }

        @Override
        public <T> DataResult<Map<DataComponentType<?>, Optional<?>>> parse(DynamicOps<T> ops, T input) {
            var entries = ops.getMap(input).result();
            if (entries.isEmpty()) return DataResult.error(() -> "Components must be a map: " + input);
            Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
            for (var e : entries.get().entrySet()) {
                String key = e.getKey();
                boolean removed = key.startsWith("!");
                ResourceLocation id = ResourceLocation.tryParse(removed ? key.substring(1) : key);
                DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
                if (type == null || type.isTransient()) return DataResult.error(() -> "Unknown component: " + key);
                if (removed) {
                    patch.put(type, Optional.empty());
                    continue;
                }
                DataResult<?> value = type.codecOrThrow().parse(ops, e.getValue());
                if (value.result().isEmpty()) return DataResult.error(() -> "Bad value for component " + key + ": " + value);
                patch.put(type, Optional.of(value.result().get()));
            }
            return DataResult.success(patch);
        }
    }
}

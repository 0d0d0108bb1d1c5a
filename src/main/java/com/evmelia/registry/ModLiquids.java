/*
 * Defines the datapack-backed registry of VapeLiquid entries, the fixed keys of the built-in
 * liquids, and helpers that read that registry. onNewDataPackRegistry creates the registry.
 * resolve and allKeys then query, through a HolderLookup.Provider, whatever entries the loaded
 * datapacks supplied. A key names an entry only if some datapack defines it.
 */
package com.evmelia.registry;

import com.evmelia.EvmeLia;
import com.evmelia.liquid.VapeLiquid;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;

import org.jetbrains.annotations.Nullable;

/**
 * {@link VapeLiquid} datapack registry and the keys of the built-in liquids.
 */
public final class ModLiquids {

    /**
     * Must stay above the liquid keys. Static fields initialize in source order and key() reads
     * this field, so if it were placed lower it would still be null when those keys are built.
     */
    public static final ResourceKey<Registry<VapeLiquid>> REGISTRY_KEY =
        ResourceKey.createRegistryKey(EvmeLia.id("liquid"));

    public static final ResourceKey<VapeLiquid> STRAWBERRY = key("strawberry");
    public static final ResourceKey<VapeLiquid> WATERMELON = key("watermelon");
    public static final ResourceKey<VapeLiquid> MANGO = key("mango");
    public static final ResourceKey<VapeLiquid> BLUEBERRY = key("blueberry");
    public static final ResourceKey<VapeLiquid> RASPBERRY = key("raspberry");
    public static final ResourceKey<VapeLiquid> CHERRY = key("cherry");
    public static final ResourceKey<VapeLiquid> GRAPE = key("grape");
    public static final ResourceKey<VapeLiquid> PEACH = key("peach");
    public static final ResourceKey<VapeLiquid> LEMON = key("lemon");
    public static final ResourceKey<VapeLiquid> LIME = key("lime");
    public static final ResourceKey<VapeLiquid> MINT = key("mint");
    public static final ResourceKey<VapeLiquid> MENTHOL = key("menthol");
    public static final ResourceKey<VapeLiquid> COLA = key("cola");
    public static final ResourceKey<VapeLiquid> ENERGY = key("energy");

    public static final ResourceKey<VapeLiquid> CHERRY_COLA = key("cherry_cola");
    public static final ResourceKey<VapeLiquid> BLUEBERRY_RASPBERRY = key("blueberry_raspberry");
    public static final ResourceKey<VapeLiquid> STRAWBERRY_BANANA = key("strawberry_banana");
    public static final ResourceKey<VapeLiquid> MANGO_PASSIONFRUIT = key("mango_passionfruit");
    public static final ResourceKey<VapeLiquid> LEMON_MINT = key("lemon_mint");
    public static final ResourceKey<VapeLiquid> GRAPE_WATERMELON = key("grape_watermelon");
    public static final ResourceKey<VapeLiquid> PEACH_MANGO = key("peach_mango");
    public static final ResourceKey<VapeLiquid> CLASSIC = key("classic");

    /** Not included in {@link #DEFAULTS}. */
    public static final ResourceKey<VapeLiquid> MIX = key("mix");

    /** Built-in liquids in their canonical order. */
    public static final List<ResourceKey<VapeLiquid>> DEFAULTS = List.of(
        STRAWBERRY, WATERMELON, MANGO, BLUEBERRY, RASPBERRY, CHERRY, GRAPE, PEACH, LEMON, LIME,
        MINT, MENTHOL, COLA, ENERGY,
        CHERRY_COLA, BLUEBERRY_RASPBERRY, STRAWBERRY_BANANA, MANGO_PASSIONFRUIT, LEMON_MINT,
        GRAPE_WATERMELON, PEACH_MANGO, CLASSIC
    );

    private ModLiquids() {}

    public static void onNewDataPackRegistry(DataPackRegistryEvent.NewRegistry event) {
        // VapeLiquid.CODEC is passed both as the data codec and as the network codec, so entries
        // loaded on the server are also sent to clients in the same format.
        event.dataPackRegistry(REGISTRY_KEY, VapeLiquid.CODEC, VapeLiquid.CODEC);
    }

    /** The liquid entry behind a key; empty without registries or for an unknown key. */
    public static Optional<VapeLiquid> resolve(@Nullable HolderLookup.Provider registries,
                                               ResourceKey<VapeLiquid> key) {
        // The result is also empty when the provider has no liquid registry at all, because lookup
        // returns an empty Optional and flatMap carries it through.
        return registries == null
            ? Optional.empty()
            : registries.lookup(REGISTRY_KEY).flatMap(lookup -> lookup.get(key)).map(Holder::value);
    }

    /** Present defaults first in canonical order, then the remaining ids sorted. */
    public static Stream<ResourceKey<VapeLiquid>> allKeys(HolderLookup.Provider registries) {
        // Unlike resolve, this dereferences registries directly, so it must not be null.
        // Optional.stream yields nothing when the registry is absent. Defaults that no datapack
        // defined are dropped by the presence check. MIX is absent from DEFAULTS, so it falls into
        // the sorted remainder. Example: with strawberry, cherry, mix and a datapack's own kiwi
        // loaded, the stream gives strawberry, then cherry, then kiwi and mix in their natural
        // sort order.
        return registries.lookup(REGISTRY_KEY).stream()
            .flatMap(lookup -> Stream.concat(
                DEFAULTS.stream().filter(key -> lookup.get(key).isPresent()),
                lookup.listElementIds()
                    .filter(key -> !DEFAULTS.contains(key))
                    .sorted()
            ));
    }

    /**
     * The name becomes the id that EvmeLia.id(name) builds inside the liquid registry. For
     * example, key("cherry") names the entry that a datapack must supply for CHERRY to resolve.
     */
    private static ResourceKey<VapeLiquid> key(String name) {
        return ResourceKey.create(REGISTRY_KEY, EvmeLia.id(name));
    }
}

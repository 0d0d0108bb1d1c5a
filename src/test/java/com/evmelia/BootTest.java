/*
 * Boots the common side once, then counts the ids under the mod's namespace in each registry, so
 * that each count checks exactly how many entries registration produced. It also checks the liquid
 * registry and the recipes loaded from the mod's data, and that a lighter id in the old namespace
 * resolves to the same item as the new one. The counts are exact, so adding or removing any
 * registered entry means changing the matching number here.
 */
package com.evmelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

/** S1: the loader's start registers everything and reads the mod's data pack. */
class BootTest {
    /**
     * Keeps only keys whose namespace is the mod id and whose path starts with prefix. An empty
     * prefix matches every path, so it counts all of the mod's entries in that registry.
     */
    private static long count(Registry<?> registry, String prefix) {
        return registry.keySet().stream()
                .filter(id -> id.getNamespace().equals(EvmeLia.MOD_ID) && id.getPath().startsWith(prefix)).count();
    }

    @Test
    void commonStartRegistersTheModAndItsData() {
        // The registry and data checks below read the state this boot leaves behind, and the
        // launcher's fields supply the loaded data.
        Launcher launcher = Launcher.boot();
        assertEquals(48, count(BuiltInRegistries.ITEM, ""));
        // The coil and cartridge counts are subsets of the 48 items above, picked out by path
        // prefix.
        assertEquals(17, count(BuiltInRegistries.ITEM, "coil_"));
        assertEquals(4, count(BuiltInRegistries.ITEM, "cartridge_"));
        // Devices are counted by the map's own size, not by an id prefix.
        assertEquals(11, ModItems.DEVICES.size());
        assertEquals(3, count(BuiltInRegistries.BLOCK, ""));
        assertEquals(2, count(BuiltInRegistries.BLOCK_ENTITY_TYPE, ""));
        assertEquals(4, count(BuiltInRegistries.MENU, ""));
        assertEquals(12, count(BuiltInRegistries.SOUND_EVENT, ""));
        assertEquals(1, count(BuiltInRegistries.PARTICLE_TYPE, ""));
        assertEquals(1, count(BuiltInRegistries.CREATIVE_MODE_TAB, ""));
        assertEquals(6, count(BuiltInRegistries.RECIPE_SERIALIZER, ""));
        assertEquals(7, count(BuiltInRegistries.CUSTOM_STAT, ""));
        assertEquals(2, count(NeoForgeRegistries.ATTACHMENT_TYPES, ""));
        assertEquals(21, count(BuiltInRegistries.DATA_COMPONENT_TYPE, ""));
        // Network ids are counted over all registered ids, with no namespace filter.
        assertEquals(8, NetworkRegistry.registeredIds().size());
        // Liquids are read from the launcher's registry access, because they are not in
        // BuiltInRegistries.
        assertEquals(22, launcher.registryAccess.registryOrThrow(ModLiquids.REGISTRY_KEY).size());
        assertEquals(6, launcher.recipeManager.getRecipes().size());
        // assertSame demands the very same item instance for both ids, not merely an equal one.
        assertSame(BuiltInRegistries.ITEM.get(EvmeLia.id("lighter")),
                BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("vapemod", "lighter")));
    }
}

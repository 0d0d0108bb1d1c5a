/*
 * Mod entry point that wires every registry and setup hook onto the mod event bus when the mod is
 * loaded. The constructor registers each deferred register, then gives seven of them aliases under
 * the old id namespace, attaches listeners for the data pack registry, networking, mod mismatch
 * and common setup, and finally registers a server and a client config spec.
 */
package com.evmelia;

import com.mojang.logging.LogUtils;
import com.evmelia.config.VapeClientConfig;
import com.evmelia.config.VapeConfig;
import com.evmelia.network.ModNetwork;
import com.evmelia.registry.ModAttachments;
import com.evmelia.registry.ModBlockEntities;
import com.evmelia.registry.ModBlocks;
import com.evmelia.registry.ModCreativeTabs;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import com.evmelia.registry.ModMenuTypes;
import com.evmelia.registry.ModParticleTypes;
import com.evmelia.registry.ModRecipes;
import com.evmelia.registry.ModSounds;
import com.evmelia.registry.ModStats;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(EvmeLia.MOD_ID)
public final class EvmeLia {
    public static final String MOD_ID = "evmelia";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EvmeLia(IEventBus modBus, ModContainer container) {
        // Registration only attaches each register to the bus; entries are created later, when the
        // bus fires its registry events.
        ModDataComponents.COMPONENTS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenuTypes.MENUS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModParticleTypes.PARTICLES.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModRecipes.SERIALIZERS.register(modBus);
        ModStats.STATS.register(modBus);
        ModAttachments.ATTACHMENTS.register(modBus);
        // Blocks, block entities, stats and attachments are left out of this list, so they get no
        // old-namespace aliases.
        LegacyIds.aliasAll(
                ModDataComponents.COMPONENTS,
                ModItems.ITEMS,
                ModMenuTypes.MENUS,
                ModSounds.SOUNDS,
                ModParticleTypes.PARTICLES,
                ModCreativeTabs.TABS,
                ModRecipes.SERIALIZERS);
        modBus.addListener(ModLiquids::onNewDataPackRegistry);
        modBus.addListener(ModNetwork::register);
        modBus.addListener(LegacyIds::onModMismatch);
        // Stats are created inside enqueueWork so the work runs on the main thread after the
        // parallel common setup phase.
        modBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(ModStats::createStats));

        // The server spec is stored per world in serverconfig, which is where the mismatch
        // listener looks for the old file.
        container.registerConfig(ModConfig.Type.SERVER, VapeConfig.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, VapeClientConfig.SPEC);
    }

    /**
     * Builds an id in this mod's namespace, e.g. id("hookah") gives evmelia:hookah.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}

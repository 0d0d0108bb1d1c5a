/*
 * Boots the client side and checks that every client registration is in place. That covers screens
 * for exactly the four menus, both key mappings, the vapor particle provider, item tints and
 * property predicates, the custom item renderers and the hookah block entity renderer. It also
 * covers a mouth layer on every player skin renderer, a HUD layer placed right after the hotbar,
 * and a reload listener that loads per-device visuals. It ends by checking that the client's
 * player is the common side's player.
 */
package com.evmelia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.EvmeLia;
import com.evmelia.client.render.CigaretteMouthLayer;
import com.evmelia.client.render.DeviceItemRenderer;
import com.evmelia.client.render.DeviceVisuals;
import com.evmelia.client.render.HookahRenderer;
import com.evmelia.client.render.LighterItemRenderer;
import com.evmelia.client.render.StickerItemRenderer;
import com.evmelia.registry.ModBlockEntities;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModMenuTypes;
import com.evmelia.registry.ModParticleTypes;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.junit.jupiter.api.Test;

/** S2: the client start registers what EvmeLiaClient asks for and joins the common world. */
class ClientStartTest {
    @Test
    void clientStartRegistersEverything() {
        // Boots without opening a world; the common player compared at the end comes from this
        // same boot.
        ClientLauncher client = ClientLauncher.boot();
        Minecraft mc = client.minecraft;

        // Set equality means no other screens may be registered either.
        assertEquals(Set.of(ModMenuTypes.DEVICE.get(), ModMenuTypes.MIXING.get(), ModMenuTypes.HOOKAH.get(),
                ModMenuTypes.WORKSHOP.get()), MenuScreens.SCREENS.keySet());
        assertTrue(mc.options.keyMappings.contains(TrickKey.KEY) && mc.options.keyMappings.contains(DeviceMenuKey.KEY));
        assertTrue(mc.particleEngine.providers.containsKey(ModParticleTypes.VAPOR.get()));

        ItemStack device = new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get());
        // Tints are checked both for a device and for the liquid bottle.
        assertTrue(mc.getItemColors().has(device.getItem()) && mc.getItemColors().has(ModItems.LIQUID_BOTTLE.get()));
        // A predicate is looked up on the stack by id; an unregistered one comes back null.
        assertNotNull(ItemProperties.getProperty(device, EvmeLia.id("puffing")));
        assertNotNull(ItemProperties.getProperty(new ItemStack(ModItems.CIGARETTE_PACK.get()), EvmeLia.id("lid")));
        assertInstanceOf(DeviceItemRenderer.class, IClientItemExtensions.of(device).getCustomRenderer());
        assertInstanceOf(StickerItemRenderer.class, IClientItemExtensions.of(ModItems.STICKER.get()).getCustomRenderer());
        assertInstanceOf(LighterItemRenderer.class, IClientItemExtensions.of(ModItems.LIGHTER.get()).getCustomRenderer());
        // For the lit cigarette, the client extension is itself the hand animation, not a
        // renderer.
        assertInstanceOf(VapeHandAnimation.class, IClientItemExtensions.of(ModItems.LIT_CIGARETTE.get()));
        assertInstanceOf(HookahRenderer.class, mc.getBlockEntityRenderDispatcher().renderers.get(ModBlockEntities.HOOKAH.get()));
        // Every skin variant's renderer must carry the cigarette layer; the cast assumes each of
        // them is a living entity renderer.
        mc.getEntityRenderDispatcher().getSkinMap().values().forEach(renderer -> assertTrue(
                ((LivingEntityRenderer<?, ?>) renderer).layers.stream().anyMatch(CigaretteMouthLayer.class::isInstance)));
        // Finds the hotbar among the GUI layer keys; the trick layer must be the very next entry.
        // If the hotbar were missing, indexOf would return -1 and the check would look at layer 0.
        int hotbar = mc.gui.layers.stream().map(e -> e.getKey()).toList().indexOf(VanillaGuiLayers.HOTBAR);
        assertEquals(EvmeLia.id("trick"), mc.gui.layers.get(hotbar + 1).getKey());
        assertTrue(mc.reloadListeners.stream().anyMatch(DeviceVisuals.Loader.class::isInstance));
        // Every registered device id needs loaded visuals; the id is passed in as the failure
        // message.
        ModItems.DEVICES.keySet().forEach(id -> assertNotNull(DeviceVisuals.get(id), id));

        // Joined as the common start's player.
        assertEquals(client.common.player.getId(), mc.player.getId());
    }
}

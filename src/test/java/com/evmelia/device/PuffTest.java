package com.evmelia.device;

import static org.junit.jupiter.api.Assertions.*;

import com.evmelia.EvmeLia;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.network.PuffPayload;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import com.evmelia.registry.ModSounds;
import com.evmelia.TestWorld;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** D1: a held draw on a filled coil pod takes a puff. */
class PuffTest {
    @Test
    void drawAndReleaseTakesAPuff() {
        ClientLauncher client = TestWorld.fresh();
        Minecraft mc = client.minecraft;
        ServerPlayer player = client.common.player;
        ItemStack device = new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get());
        DeviceLogic.setInstalledPart(device, new ItemStack(ModItems.COILS.get("nimbo_n2").get()));
        device.set(ModDataComponents.LIQUID.get(), new LiquidContents(ResourceKey.create(ModLiquids.REGISTRY_KEY, EvmeLia.id("mint")), 3000));
        player.setItemInHand(InteractionHand.MAIN_HAND, device);
        client.tick();

        mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
        for (int i = 0; i < 30; i++) client.tick();
        mc.gameMode.releaseUsingItem(mc.player);
        client.tick();

        ItemStack held = player.getMainHandItem();
        System.out.println(held.get(ModDataComponents.LIQUID.get()));
        System.out.println(held.get(ModDataComponents.RESIDUE.get()));
        System.out.println(DeviceLogic.durability(DeviceLogic.installedPart(held)));
        System.out.println(player.messages);
        System.out.println(player.level().playedSounds);
        System.out.println(NetworkRegistry.SENT_TO_PLAYERS.get(player));
        System.out.println(mc.particleEngine.particles.size() + " " + mc.level.particles.size());
        System.out.println(player.getCooldowns().isOnCooldown(held.getItem()));
    }
}

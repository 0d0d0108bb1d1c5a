package com.evmelia.item;

import static org.junit.jupiter.api.Assertions.*;

import com.evmelia.EvmeLia;
import com.evmelia.TestWorld;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.StickSession;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.loading.ClientLauncher;
import org.junit.jupiter.api.Test;

class DeviceInfoTest {
    static void show(ItemStack s, ClientLauncher c) {
        System.out.println("== " + s.getHoverName().getString() + " bar=" + s.isBarVisible() + " w=" + s.getBarWidth() + " c=" + Integer.toHexString(s.getBarColor()));
        for (Component l : s.getTooltipLines(Item.TooltipContext.of(c.minecraft.level), null, TooltipFlag.NORMAL)) System.out.println("  " + l.getString());
    }
    @Test
    void explore() {
        ClientLauncher client = TestWorld.fresh();
        ServerPlayer player = client.common.player;
        ItemStack device = new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get());
        ItemStack coil = new ItemStack(ModItems.COILS.get("nimbo_n2").get());
        DeviceLogic.setDurability(coil, 6000);
        DeviceLogic.setInstalledPart(device, coil);
        device.set(ModDataComponents.LIQUID.get(), new LiquidContents(ResourceKey.create(ModLiquids.REGISTRY_KEY, EvmeLia.id("mint")), 500));
        device.set(ModDataComponents.RESIDUE.get(), 4000);
        show(device, client);
        ItemStack cart = new ItemStack(ModItems.CARTRIDGES.get("arc_06").get());
        cart.set(ModDataComponents.LIQUID.get(), new LiquidContents(ResourceKey.create(ModLiquids.REGISTRY_KEY, EvmeLia.id("cola")), 300));
        
        ItemStack stick = new ItemStack(ModItems.HEAT_STICK.get());
        
        stick.set(ModDataComponents.STICK_SESSION.get(), StickSession.SPENT);
        
        ItemStack hearth = new ItemStack(ModItems.DEVICES.get("hearth_duo").get());
        
        ItemStack old = new ItemStack(ModItems.DEVICES.get("stylo").get());
        old.set(ModDataComponents.FINISH.get(), "gold");
        player.getInventory().setItem(5, old);
        client.tick();
        System.out.println(player.getInventory().getItem(5));
        show(player.getInventory().getItem(5), client);
    }
}

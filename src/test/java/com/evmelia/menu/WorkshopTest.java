package com.evmelia.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.evmelia.TestWorld;
import com.evmelia.client.screen.WorkshopScreen;
import com.evmelia.registry.ModItems;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.loading.ClientLauncher;
import org.junit.jupiter.api.Test;

class WorkshopTest {
    static final BlockPos POS = new BlockPos(2, 0, 0);

    static void useOn(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, player.serverLevel(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(POS.getCenter(), Direction.UP, POS, false));
    }

    @Test
    void explore() {
        ClientLauncher client = TestWorld.fresh();
        Minecraft mc = client.minecraft;
        ServerPlayer player = client.common.player;
        useOn(player, new ItemStack(ModItems.WORKSHOP.get()));
        System.out.println(client.common.level.getBlockState(POS));
        useOn(player, ItemStack.EMPTY);
        client.tick();
        System.out.println(player.containerMenu + " " + mc.screen);
        player.getInventory().setItem(9, new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get()));
        client.tick();
        int id = mc.player.containerMenu.containerId;
        mc.gameMode.handleInventoryMouseClick(id, 4, 0, ClickType.PICKUP, mc.player);
        mc.gameMode.handleInventoryMouseClick(id, 0, 0, ClickType.PICKUP, mc.player);
        client.tick();
        System.out.println(((WorkshopMenu) player.containerMenu).device());
        var g = mc.render(0);
        for (var d : g.bufferSource().drawn) if (!d.kind().equals("fill")) System.out.println(d.kind() + " " + d.text() + " " + java.util.Arrays.toString(d.points()));
    }
}

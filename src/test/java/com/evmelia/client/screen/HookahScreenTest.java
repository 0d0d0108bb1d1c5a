package com.evmelia.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.block.HookahBlock;
import com.evmelia.block.HookahBlockEntity;
import com.evmelia.block.HookahTest;
import com.evmelia.menu.HookahMenu;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.ClientLauncher;
import org.junit.jupiter.api.Test;

/** H3: sneaking with empty hands opens the hookah menu and screen; shift-clicked coal goes to the coal slot. */
class HookahScreenTest {
    private static List<String> texts(Minecraft mc, int mouseX, int mouseY) {
        mc.moveMouse(mouseX, mouseY);
        return mc.render(0).bufferSource().drawn.stream().map(MultiBufferSource.Drawn::text).filter(t -> t != null).toList();
    }

    @Test
    void sneakOpensMenuAndScreen() {
        ClientLauncher client = TestWorld.fresh();
        Minecraft mc = client.minecraft;
        ServerPlayer player = client.common.player;
        HookahBlockEntity hookah = HookahTest.litHookah(player, 1);
        HookahTest.useOn(player, ItemStack.EMPTY); // takes a hose into hotbar slot 0
        player.getInventory().selected = 1;
        player.getInventory().setItem(9, new ItemStack(Items.COAL, 5));

        player.setShiftKeyDown(true);
        HookahTest.useOn(player, ItemStack.EMPTY);
        for (int i = 0; i < 20; i++) client.tick();
        HookahScreen screen = assertInstanceOf(HookahScreen.class, mc.screen);
        assertInstanceOf(HookahMenu.class, mc.player.containerMenu);

        // Image at (125, 37) in the 427 x 240 window; the bars sit at x 102, y 26 (shisha) and 58 (coal).
        List<String> text = texts(mc, 0, 0);
        assertTrue(text.containsAll(List.of("Hookah", "Lit", "Shisha", "Coal", "Hoses out: 1/4")), text.toString());
        assertTrue(texts(mc, 230, 64).contains("Shisha: 899 of 900 s left"));
        assertTrue(texts(mc, 230, 96).contains("Coal: 299 of 300 s left"));

        // Shift-clicking the coal (inventory slot 9 is menu slot 2) fills the coal slot.
        mc.gameMode.handleInventoryMouseClick(screen.getMenu().containerId, 2, 0, ClickType.QUICK_MOVE, mc.player);
        client.tick();
        assertEquals(5, hookah.getItem(HookahBlockEntity.COALS).getCount());
        assertEquals(5, screen.getMenu().getSlot(1).getItem().getCount());
        assertEquals(3, client.common.level.getBlockState(HookahTest.POS).getValue(HookahBlock.COALS));

        // With the bowl taken out, its bar reads nothing left.
        mc.gameMode.handleInventoryMouseClick(screen.getMenu().containerId, 0, 0, ClickType.QUICK_MOVE, mc.player);
        client.tick();
        assertTrue(texts(mc, 230, 64).contains("Shisha: 0 of 900 s left"));
    }
}

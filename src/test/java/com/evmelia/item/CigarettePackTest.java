package com.evmelia.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModSounds;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.ClientLauncher;
import org.junit.jupiter.api.Test;

/** C3: the pack's lid, taking one out, and cigarettes moved in and out by right-clicks in the inventory. */
class CigarettePackTest {
    private ServerPlayer p;
    private ClientLauncher client;

    private void use() {
        client.minecraft.gameMode.useItem(client.minecraft.player, InteractionHand.MAIN_HAND);
    }

    private void click(int slot, int button) {
        client.minecraft.gameMode.handleInventoryMouseClick(0, slot, button, ClickType.PICKUP, client.minecraft.player);
    }

    private SoundEvent lastSound() {
        return p.level().playedSounds.getLast().sound();
    }

    @Test
    void lidTakeOutAndCursorClicks() {
        client = TestWorld.fresh();
        p = client.common.player;
        ItemStack pack = CigarettePackItem.full();
        p.setItemInHand(InteractionHand.MAIN_HAND, pack);
        client.tick();

        use(); // a closed lid opens first
        assertTrue(CigarettePackItem.lid(pack).open());
        assertEquals(ModSounds.PACK_OPEN.get(), lastSound());
        use();
        assertEquals(19, CigarettePackItem.count(pack));
        assertSame(ModItems.CIGARETTE.get(), p.getInventory().getItem(1).getItem());
        assertEquals(ModSounds.PACK_TAKE.get(), lastSound());
        p.setShiftKeyDown(true);
        use();
        p.setShiftKeyDown(false);
        assertFalse(CigarettePackItem.lid(pack).open());
        assertEquals(ModSounds.PACK_CLOSE.get(), lastSound());

        // Menu slots: 27 is hotbar 0 (the pack), 28 hotbar 1 (the cigarette), 0 an empty slot.
        click(27, 1); // empty cursor on the pack: one out
        assertSame(ModItems.CIGARETTE.get(), p.inventoryMenu.getCarried().getItem());
        assertEquals(18, CigarettePackItem.count(pack));
        click(27, 1); // the cigarette on the cursor goes back in
        assertTrue(p.inventoryMenu.getCarried().isEmpty());
        assertEquals(19, CigarettePackItem.count(pack));

        click(27, 0); // the pack on the cursor
        pack = p.inventoryMenu.getCarried();
        click(0, 1); // onto an empty slot: one cigarette there
        assertSame(ModItems.CIGARETTE.get(), p.getInventory().getItem(9).getItem());
        assertEquals(18, CigarettePackItem.count(pack));
        click(28, 1); // onto a cigarette: it is pulled in
        assertTrue(p.getInventory().getItem(1).isEmpty());
        assertEquals(19, CigarettePackItem.count(pack));
        assertEquals(ModSounds.PACK_INSERT.get(), lastSound());

        click(27, 0); // back into the hand, emptied: an open pack says so
        CigarettePackItem.setCount(p.getMainHandItem(), 0);
        use();
        use();
        assertEquals("The pack is empty", p.messages.getLast().text().getString());
    }
}

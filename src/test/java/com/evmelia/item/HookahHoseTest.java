package com.evmelia.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.block.HookahBlockEntity;
import com.evmelia.block.HookahTest;
import com.evmelia.network.PuffPayload;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModSounds;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** H2: take a hose from a lit hookah, draw and puff, hand it back; a hose out of reach or dropped is removed. */
class HookahHoseTest {
    private static long bubbles(ServerLevel level) {
        return level.playedSounds.stream().filter(s -> s.sound() == ModSounds.HOOKAH_BUBBLE.get()).count();
    }

    /** The client draws for {@code ticks} and lets go; returns the bubble sounds so far. */
    private static long draw(ClientLauncher client, int ticks) {
        client.minecraft.gameMode.useItem(client.minecraft.player, InteractionHand.MAIN_HAND);
        assertTrue(client.minecraft.player.isUsingItem());
        for (int i = 0; i < ticks; i++) client.tick();
        client.minecraft.gameMode.releaseUsingItem(client.minecraft.player);
        return bubbles(client.common.level);
    }

    @Test
    void takeDrawPuffAndGiveBack() {
        ClientLauncher client = TestWorld.fresh();
        ServerPlayer player = client.common.player;
        ServerLevel level = client.common.level;
        HookahBlockEntity hookah = HookahTest.litHookah(player, 1);

        // An empty hand takes a hose linked to this hookah; the port reaches the client's copy.
        HookahTest.useOn(player, ItemStack.EMPTY);
        ItemStack hose = player.getMainHandItem();
        assertTrue(hose.is(ModItems.HOOKAH_HOSE.get()));
        assertEquals(hookah.globalPos(), hose.get(ModDataComponents.HOSE_LINK.get()));
        assertEquals(player.getUUID(), hookah.hoseHolder(0));
        assertEquals(1, bubbles(level));
        client.tick();
        var copy = (HookahBlockEntity) client.minecraft.level.getBlockEntity(HookahTest.POS);
        assertEquals(player.getUUID(), copy.hoseHolder(0));

        // A draw under minDrawTicks (10) gives no puff; 24 ticks gives bubbles and a puff in the
        // cherry colour (A3122A washed out).
        assertEquals(3, draw(client, 5));
        assertNull(NetworkRegistry.SENT_TO_PLAYERS.get(player));
        assertEquals(6, draw(client, 24));
        List<?> sent = NetworkRegistry.SENT_TO_PLAYERS.get(player);
        PuffPayload puff = (PuffPayload) sent.get(sent.size() - 1);
        assertEquals(0xAD3145, puff.color());
        assertEquals(1, player.getStat(Stats.ITEM_USED.get(ModItems.HOOKAH_HOSE.get())));

        // Using the hookah with the hose hands it back and frees the port.
        HookahTest.useOn(player, hose);
        assertTrue(player.getMainHandItem().isEmpty());
        assertEquals(0, hookah.hosesInUse());
        client.tick();
        assertNull(copy.hoseHolder(0));

        // Carried out of reach: the hose's check removes it and frees the port.
        HookahTest.useOn(player, ItemStack.EMPTY);
        player.setPos(20, 0, 0);
        for (int i = 0; i < 10; i++) level.tick();
        assertTrue(player.getMainHandItem().isEmpty());
        assertNull(hookah.hoseHolder(0));

        // Dropped: the item entity is discarded and the port freed.
        player.setPos(0, 0, 0);
        HookahTest.useOn(player, ItemStack.EMPTY);
        var dropped = player.drop(player.getInventory().removeItem(player.getInventory().selected, 1), true);
        level.tick();
        assertTrue(dropped.isRemoved());
        assertFalse(hookah.holds(player.getUUID()));
    }
}

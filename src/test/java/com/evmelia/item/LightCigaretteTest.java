package com.evmelia.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.config.VapeConfig;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModSounds;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.ClientLauncher;
import org.junit.jupiter.api.Test;

/** C1: a cigarette lit by the lighter in the other hand, refused without one, lit alone when the config allows. */
class LightCigaretteTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND, OFF = InteractionHand.OFF_HAND;

    private static boolean played(ServerPlayer p, SoundEvent sound) {
        return p.level().playedSounds.stream().anyMatch(s -> s.sound() == sound);
    }

    @Test
    void lightsWithTheLighterInTheOtherHand() {
        ClientLauncher client = TestWorld.fresh();
        Minecraft mc = client.minecraft;
        ServerPlayer p = client.common.player;
        p.setItemInHand(MAIN, new ItemStack(ModItems.CIGARETTE.get(), 3));
        p.setItemInHand(OFF, new ItemStack(ModItems.LIGHTER.get()));
        client.tick();

        // Used on the client and the server as the game does: one cigarette is lit into the inventory.
        mc.gameMode.useItem(mc.player, MAIN);
        assertEquals(2, p.getMainHandItem().getCount());
        ItemStack lit = p.getInventory().getItem(1);
        assertSame(ModItems.LIT_CIGARETTE.get(), lit.getItem());
        assertEquals(VapeConfig.cigarettePuffs(), LitCigaretteItem.puffs(lit));
        assertEquals(LighterItem.CAPACITY - 1, LighterItem.fuel(p.getOffhandItem()));
        assertTrue(LighterItem.lid(p.getOffhandItem()).open());
        assertTrue(played(p, ModSounds.CIGARETTE_LIGHT.get()) && played(p, ModSounds.LIGHTER_STRIKE.get()));
        assertTrue(mc.level.playedSounds.stream().anyMatch(s -> s.sound() == ModSounds.CIGARETTE_LIGHT.get()));

        // An empty lighter cannot light it.
        LighterItem.setFuel(p.getOffhandItem(), 0);
        p.gameMode.useItem(p, p.level(), p.getMainHandItem(), MAIN);
        assertSame(ModItems.CIGARETTE.get(), p.getMainHandItem().getItem());
        assertEquals("You need a lighter in your other hand", p.messages.getLast().text().getString());

        // Flint and steel lights it at one point of durability.
        p.setItemInHand(OFF, new ItemStack(Items.FLINT_AND_STEEL));
        p.gameMode.useItem(p, p.level(), p.getMainHandItem(), MAIN);
        assertEquals(1, p.getOffhandItem().getDamageValue());
        assertEquals(1, p.getMainHandItem().getCount());
        assertTrue(played(p, SoundEvents.FLINTANDSTEEL_USE));

        // With the lighter not required, the last cigarette lights alone and becomes the held one.
        VapeConfig.SPEC.acceptConfig(Map.of("cigarettes.requireLighter", false, "cigarettes.puffsPerCigarette", 3));
        try {
            p.gameMode.useItem(p, p.level(), p.getMainHandItem(), MAIN);
            assertEquals(3, LitCigaretteItem.puffs(p.getMainHandItem()));
        } finally {
            VapeConfig.SPEC.acceptConfig(Map.of());
        }
        assertSame(ModItems.LIT_CIGARETTE.get(), p.getMainHandItem().getItem());
        assertEquals(3, p.getStat(Stats.ITEM_USED.get(ModItems.CIGARETTE.get())));
    }
}

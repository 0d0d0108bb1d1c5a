package com.evmelia.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModSounds;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.ClientLauncher;
import org.junit.jupiter.api.Test;

/** C4: the lighter's lid opens and closes over its ticks, a strike spends fuel, the bar follows the fuel. */
class LighterTest {
    @Test
    void lidStrikeAndFuelBar() {
        ClientLauncher client = TestWorld.fresh();
        ServerPlayer p = client.common.player;
        Level level = p.level();
        ItemStack lighter = new ItemStack(ModItems.LIGHTER.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, lighter);
        client.tick();
        assertFalse(lighter.isBarVisible());

        // Opening: open and strike sounds, no fuel spent; the lid swings open over LID_TICKS.
        client.minecraft.gameMode.useItem(client.minecraft.player, InteractionHand.MAIN_HAND);
        List<SoundEvent> sounds = level.playedSounds.stream().map(Level.PlayedSound::sound).toList();
        assertEquals(List.of(ModSounds.LIGHTER_OPEN.get(), ModSounds.LIGHTER_STRIKE.get()), sounds);
        assertEquals(LighterItem.CAPACITY, LighterItem.fuel(lighter));
        assertEquals(0f, LighterItem.lid(lighter).progress(level.getGameTime(), LighterItem.LID_TICKS));
        for (int i = 0; i < LighterItem.LID_TICKS; i++) client.tick();
        assertEquals(1f, LighterItem.lid(lighter).progress(level.getGameTime(), LighterItem.LID_TICKS));

        // Lighting the other hand's cigarette strikes: one fuel, the open lid stays open, the bar shows.
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.CIGARETTE.get()));
        p.gameMode.useItem(p, level, lighter, InteractionHand.MAIN_HAND);
        assertEquals(ModItems.LIT_CIGARETTE.get(), p.getOffhandItem().getItem());
        assertEquals(LighterItem.CAPACITY - 1, LighterItem.fuel(lighter));
        assertTrue(LighterItem.lid(lighter).open() && lighter.isBarVisible());
        assertEquals(13, lighter.getBarWidth());
        LighterItem.setFuel(lighter, 32);
        assertEquals(7, lighter.getBarWidth());

        // Closing: the close sound, and the lid swings shut over its ticks.
        p.gameMode.useItem(p, level, lighter, InteractionHand.MAIN_HAND);
        assertEquals(ModSounds.LIGHTER_CLOSE.get(), level.playedSounds.getLast().sound());
        for (int i = 0; i < LighterItem.LID_TICKS; i++) client.tick();
        assertEquals(0f, LighterItem.lid(lighter).progress(level.getGameTime(), LighterItem.LID_TICKS));
    }
}

package com.evmelia.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.config.VapeConfig;
import com.evmelia.network.PuffPayload;
import com.evmelia.registry.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** C2: drawing on a lit cigarette takes a puff and exhales it; the last puff ends it; a held one smokes. */
class SmokeCigaretteTest {
    private static void draw(ClientLauncher client, int ticks) {
        Minecraft mc = client.minecraft;
        mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
        for (int i = 0; i < ticks; i++) client.tick();
    }

    @Test
    void puffsUntilTheLastOneEndsIt() {
        ClientLauncher client = TestWorld.fresh();
        Minecraft mc = client.minecraft;
        ServerPlayer p = client.common.player;
        p.setItemInHand(InteractionHand.MAIN_HAND, LitCigaretteItem.create(2));
        // Held and not drawn: smoke curls off it on the client.
        for (int i = 0; i < 60; i++) client.tick();
        assertTrue(mc.level.particles.stream().anyMatch(s -> s.options() == ParticleTypes.SMOKE));

        // A draw too short burns nothing.
        draw(client, VapeConfig.minDrawTicks() - 2);
        mc.gameMode.releaseUsingItem(mc.player);
        assertEquals(2, LitCigaretteItem.puffs(p.getMainHandItem()));

        draw(client, VapeConfig.minDrawTicks());
        mc.gameMode.releaseUsingItem(mc.player);
        assertEquals(1, LitCigaretteItem.puffs(p.getMainHandItem()));
        assertTrue(p.level().playedSounds.stream().anyMatch(s -> s.sound() == ModSounds.VAPE_EXHALE.get()));
        assertInstanceOf(PuffPayload.class, NetworkRegistry.SENT_TO_PLAYERS.get(p).getLast());
        assertTrue(p.getCooldowns().isOnCooldown(p.getMainHandItem().getItem()));

        // After the cooldown, a draw held to the end takes the last puff and the cigarette is gone.
        for (int i = 0; i < VapeConfig.puffCooldownTicks(); i++) client.tick();
        draw(client, VapeConfig.maxDrawTicks());
        assertTrue(p.getMainHandItem().isEmpty());
        assertTrue(p.level().playedSounds.stream().anyMatch(s -> s.sound() == SoundEvents.FIRE_EXTINGUISH));
    }
}

package com.evmelia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.client.particle.VaporParticle;
import com.evmelia.network.PuffPayload;
import com.evmelia.vaping.VapeTrick;
import java.util.List;
import net.minecraft.client.particle.Particle;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.PacketDistributor;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** T3: a PuffPayload from the server becomes vapor particles on the client; they move, are inhaled or expire. */
class PuffParticlesTest {
    @Test
    void plainCloudGhostAndRings() {
        ClientLauncher client = TestWorld.fresh();
        ServerPlayer player = client.common.player;
        List<Particle> particles = client.minecraft.particleEngine.particles;

        // A plain cloud of size 1: round(6 + 28) particles at once.
        PacketDistributor.sendToPlayer(player, new PuffPayload(player.getId(), 0x80C0FF, 1f, 1f, 0, new Vector3f()));
        assertEquals(34, particles.size());
        assertTrue(particles.stream().allMatch(VaporParticle.class::isInstance));
        VaporParticle first = (VaporParticle) particles.getFirst();
        double y = first.position().y;
        client.tickClient();
        assertTrue(first.position().y != y);
        // GHOST pulls that cloud back into the mouth within ten ticks, long before it would fade.
        PacketDistributor.sendToPlayer(player, new PuffPayload(player.getId(), 0, 0f, 0f, VapeTrick.GHOST.ordinal(), new Vector3f()));
        for (int i = 0; i < 12; i++) client.tickClient();
        assertEquals(0, particles.size());

        // RINGS at cloud 1: three rings of 18, on client ticks 1, 8 and 15.
        PacketDistributor.sendToPlayer(player, new PuffPayload(player.getId(), 0x80C0FF, 1f, 1f, VapeTrick.RINGS.ordinal(), new Vector3f()));
        assertEquals(0, particles.size());
        client.tickClient();
        assertEquals(18, particles.size());
        for (int i = 0; i < 14; i++) client.tickClient();
        assertEquals(54, particles.size());
        for (int i = 0; i < 100; i++) client.tickClient();
        assertEquals(0, particles.size());
    }
}

// Stand-in for Minecraft's ClientLevel: the client's copy of the world; its clock follows the server and its particles reach the particle engine.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private long gameTime;

    public ClientLevel(RegistryAccess registryAccess) {
        super(registryAccess, true);
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public List<AbstractClientPlayer> players() {
        return getAllEntities().stream().filter(e -> e instanceof AbstractClientPlayer && !e.isRemoved()).map(e -> (AbstractClientPlayer) e).toList();
    }

    /** Display ticks: each placed block within the game's reach (32 blocks) of the player gets its animateTick. */
    public void animateTick(BlockPos center) {
        blocks.forEach((pos, state) -> {
            if (Math.max(Math.abs(pos.getX() - center.getX()), Math.max(Math.abs(pos.getY() - center.getY()),
                    Math.abs(pos.getZ() - center.getZ()))) <= 32) {
                state.getBlock().animateTick(state, this, pos, random);
            }
        });
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        super.addParticle(options, x, y, z, dx, dy, dz);
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, dx, dy, dz);
    }
}

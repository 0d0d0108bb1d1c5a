// Stand-in for Minecraft's ChunkMap: which players see a chunk.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    /** View distance in chunks, the game's default. */
    public static final int VIEW_DISTANCE = 10;
    private final ServerLevel level;

    ChunkMap(ServerLevel level) {
        this.level = level;
    }

    /** Players whose view covers the chunk (only those at its very edge when {@code onlyOnWatchDistanceEdge}). */
    public List<ServerPlayer> getPlayers(ChunkPos chunk, boolean onlyOnWatchDistanceEdge) {
        return level.players().stream().filter(p -> {
            int d = p.chunkPosition().getChessboardDistance(chunk);
            return onlyOnWatchDistanceEdge ? d == VIEW_DISTANCE : d <= VIEW_DISTANCE;
        }).toList();
    }
}

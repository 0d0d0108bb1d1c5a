// Stand-in for Minecraft's LevelStorageSource: only the world-folder record NeoForge hands out.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelStorageSource {
    public record LevelDirectory(Path path) {}
}

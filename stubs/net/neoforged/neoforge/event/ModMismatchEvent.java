// Stand-in for NeoForge's ModMismatchEvent: only what EvmeLia calls, plain but working.
package net.neoforged.neoforge.event;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import org.jetbrains.annotations.Nullable;

/** Posted when a world was last saved with other mod versions (or mods) than those loaded now. */
public class ModMismatchEvent extends Event implements IModBusEvent {
    /** A null version means the mod is missing on that side. */
    public record MismatchedVersionInfo(@Nullable String oldVersion, @Nullable String newVersion) {
    }

    private final LevelStorageSource.LevelDirectory levelDirectory;
    private final Map<String, MismatchedVersionInfo> differences;
    private final Set<String> resolved = new HashSet<>();

    public ModMismatchEvent(LevelStorageSource.LevelDirectory levelDirectory, Map<String, MismatchedVersionInfo> differences) {
        this.levelDirectory = levelDirectory;
        this.differences = Map.copyOf(differences);
    }

    public LevelStorageSource.LevelDirectory getLevelDirectory() {
        return levelDirectory;
    }

    public Optional<MismatchedVersionInfo> getVersionDifference(String modId) {
        return Optional.ofNullable(differences.get(modId));
    }

    public void markResolved(String modId) {
        resolved.add(modId);
    }

    public boolean wasResolved(String modId) {
        return resolved.contains(modId);
    }
}

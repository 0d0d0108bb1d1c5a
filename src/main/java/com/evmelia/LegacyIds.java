package com.evmelia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.event.ModMismatchEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Keeps compatibility with the previous "vapemod" ids: DeferredRegister aliases let an old registry id resolve
 * to the current one, and the mod-mismatch hook carries a world's server config over to the new file.
 */
public final class LegacyIds {
    /** The previous mod id, kept only for the migrations below. */
    public static final String NAMESPACE = "vapemod";

    private LegacyIds() {
    }

    /** Aliases every entry of the given registers under the old namespace back to the entry's current id. */
    public static void aliasAll(DeferredRegister<?>... registers) {
        for (DeferredRegister<?> register : registers) {
            for (DeferredHolder<?, ?> entry : register.getEntries()) {
                // Only the path carries over: an entry with path "hookah" gains the alias
                // vapemod:hookah, which points to the entry's current id.
                register.addAlias(ResourceLocation.fromNamespaceAndPath(NAMESPACE, entry.getId().getPath()), entry.getId());
            }
        }
    }

    /** Rewrites an old vapemod id to its evmelia counterpart. */
    public static ResourceLocation migrate(ResourceLocation id) {
        // For example, vapemod:hookah becomes evmelia:hookah. Ids in any other namespace are
        // returned unchanged.
        return id.getNamespace().equals(NAMESPACE) ? EvmeLia.id(id.getPath()) : id;
    }

    /**
     * Does nothing unless a version difference is recorded for the old mod id. In that case the
     * world's old server config is copied at most once.
     */
    public static void onModMismatch(ModMismatchEvent event) {
        if (event.getVersionDifference(NAMESPACE).isEmpty()) {
            return;
        }

        Path configs = event.getLevelDirectory().path().resolve("serverconfig");
        Path oldConfig = configs.resolve(NAMESPACE + "-server.toml");
        Path newConfig = configs.resolve(EvmeLia.MOD_ID + "-server.toml");
        // Copies only when the old file exists and no new file exists yet, so a evmelia config
        // already in the world is never overwritten.
        if (Files.isRegularFile(oldConfig) && !Files.exists(newConfig)) {
            try {
                Files.copy(oldConfig, newConfig);
                EvmeLia.LOGGER.info("Copied {} to {}", oldConfig, newConfig.getFileName());
            } catch (IOException e) {
                EvmeLia.LOGGER.warn("Could not copy the old server config {}", oldConfig, e);
            }
        }
        // The mismatch is marked resolved even when the copy was skipped or failed, so a failed
        // copy is only logged and does not block loading.
        event.markResolved(NAMESPACE);
    }
}

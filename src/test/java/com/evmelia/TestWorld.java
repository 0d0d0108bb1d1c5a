package com.evmelia;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import net.neoforged.fml.loading.ClientLauncher;

/** Test helper: the booted mod with a fresh world, default server config and a joined client. */
public final class TestWorld {
    private TestWorld() {
    }

    public static ClientLauncher fresh() {
        ClientLauncher client = ClientLauncher.boot();
        try {
            client.common.openWorld(Files.createTempDirectory("evmelia-test"), Map.of());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        client.connect(client.common.player);
        return client;
    }
}

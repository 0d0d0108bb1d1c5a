// Stand-in for Minecraft's PlayerSkin: only the skin model kinds, each with its own player renderer.
package net.minecraft.client.resources;

public final class PlayerSkin {
    private PlayerSkin() {
    }

    public enum Model {
        SLIM, WIDE
    }
}

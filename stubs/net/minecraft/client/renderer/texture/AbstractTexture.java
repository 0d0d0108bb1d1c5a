// Stand-in for Minecraft's AbstractTexture: a texture the texture manager holds until released.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}

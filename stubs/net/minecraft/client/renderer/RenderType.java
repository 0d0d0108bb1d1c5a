// Stand-in for Minecraft's RenderType: a named draw kind, optionally bound to a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public record RenderType(String name, @Nullable ResourceLocation texture) {
    private static final RenderType LEASH = new RenderType("leash", null);
    private static final RenderType GUI = new RenderType("gui", null);

    public static RenderType leash() {
        return LEASH;
    }

    public static RenderType gui() {
        return GUI;
    }

    /**
     * Makes a new record on each call, equal to others with the same texture, where the game
     * memoizes one per texture.
     */
    public static RenderType itemEntityTranslucentCull(ResourceLocation texture) {
        return new RenderType("item_entity_translucent_cull", texture);
    }
}

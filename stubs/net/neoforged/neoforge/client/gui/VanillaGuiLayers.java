// Stand-in for NeoForge's VanillaGuiLayers: the ids of the vanilla HUD layers, bottom to top.
package net.neoforged.neoforge.client.gui;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation CROSSHAIR = ResourceLocation.withDefaultNamespace("crosshair");
    public static final ResourceLocation HOTBAR = ResourceLocation.withDefaultNamespace("hotbar");
    public static final ResourceLocation SELECTED_ITEM_NAME = ResourceLocation.withDefaultNamespace("selected_item_name");
    public static final ResourceLocation CHAT = ResourceLocation.withDefaultNamespace("chat");
    /**
     * Lists only these four layers, whereas NeoForge's VanillaGuiLayers names many more vanilla
     * HUD layers.
     */
    public static final List<ResourceLocation> ALL = List.of(CROSSHAIR, HOTBAR, SELECTED_ITEM_NAME, CHAT);

    private VanillaGuiLayers() {
    }
}

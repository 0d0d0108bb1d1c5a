// Stand-in for Minecraft's LayeredDraw: the HUD as named layers drawn in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

public class LayeredDraw {
    /** Layers bottom to top, by id. */
    public final List<Map.Entry<ResourceLocation, Layer>> layers = new ArrayList<>();

    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }

    public void render(GuiGraphics graphics, DeltaTracker delta) {
        for (var layer : layers) layer.getValue().render(graphics, delta);
    }
}

// Stand-in for NeoForge's RegisterGuiLayersEvent: HUD layers placed relative to the vanilla ones.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final LayeredDraw gui;

    public RegisterGuiLayersEvent(LayeredDraw gui) {
        this.gui = gui;
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int at = 0;
        while (at < gui.layers.size() && !gui.layers.get(at).getKey().equals(other)) at++;
        if (at == gui.layers.size()) throw new IllegalArgumentException("No GUI layer " + other);
        gui.layers.add(at + 1, Map.entry(id, layer));
    }
}

// Stand-in for Minecraft's NarrationElementOutput: collects what a widget would have narrated.
package net.minecraft.client.gui.narration;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class NarrationElementOutput {
    public final List<Component> narrated = new ArrayList<>();

    public void add(Component text) {
        narrated.add(text);
    }
}

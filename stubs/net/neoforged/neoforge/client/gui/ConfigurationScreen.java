// Stand-in for NeoForge's ConfigurationScreen: the mod's config screen, titled from the mod id (its option lists are not modelled).
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import org.jetbrains.annotations.Nullable;

public class ConfigurationScreen extends Screen {
    public ConfigurationScreen(ModContainer mod, @Nullable Screen parent) {
        super(Component.translatable(mod.getModId() + ".configuration.title"));
    }
}

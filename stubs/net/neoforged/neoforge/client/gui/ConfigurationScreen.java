// Stand-in for NeoForge's ConfigurationScreen: lists the mod's config files; closing returns to the parent screen.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import org.jetbrains.annotations.Nullable;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    @Nullable
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, @Nullable Screen parent) {
        super(Component.translatable(mod.getModId() + ".configuration.title"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 15, -1);
        int y = 40;
        for (ModConfig config : mod.getConfigs()) {
            graphics.drawCenteredString(font, config.fileName() + " (" + config.type() + ")", width / 2, y, -1);
            y += font.lineHeight + 4;
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}

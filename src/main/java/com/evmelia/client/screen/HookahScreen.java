/*
 * Draws the hookah menu as flat fills. renderBg paints the panel, a frame behind every menu slot
 * and the two bars in screen coordinates, and renderLabels writes text in panel coordinates.
 * render lets the base screen draw first, then shows one tooltip, with the bar tooltips winning
 * over the slot item tooltip. The bar rows and side labels are placed from HookahMenu's slot
 * positions, so moving a slot moves them with it.
 */
package com.evmelia.client.screen;

import com.evmelia.block.HookahBlockEntity;
import com.evmelia.menu.HookahMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The hookah: the bowl and coal slots, a bar for the shisha left in the bowl and one for the coal
 * burning, how many hoses are out and whether it is lit. Everything shown comes from the menu's
 * synced values; the panel is drawn flat, without a texture.
 */
public class HookahScreen extends AbstractContainerScreen<HookahMenu> {
    private static final int PANEL = 0xFF16161D;
    private static final int PANEL_BORDER = 0xFF2A2A36;
    private static final int SLOT_BORDER = 0xFF2A2A36;
    private static final int SLOT_FILL = 0xFF0E0E13;
    private static final int BAR_TRACK = 0xFF23232F;
    private static final int TEXT = 0xFFE5E7EB;
    private static final int TEXT_MUTED = 0xFF9A9AAB;
    private static final int SHISHA = 0xFF34D399;
    private static final int COAL = 0xFFF97316;
    private static final int ACCENT = 0xFFF59E0B;

    /** The bars run right of the slots, level with them. */
    private static final int BAR_X = 102;
    /**
     * A 4-pixel bar at slot y + 6 is centred on the 16-pixel slot: the bowl slot spans 20 to 36
     * and its bar 26 to 30, both centred on 28.
     */
    private static final int BAR_W = 66;
    private static final int BAR_H = 4;
    private static final int SHISHA_BAR_Y = HookahMenu.BOWL_Y + 6;
    private static final int COAL_BAR_Y = HookahMenu.COAL_Y + 6;

    public HookahScreen(HookahMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        // 166 - 94 = 72 puts the inventory label 12 pixels above the menu's inventory grid at y
        // 84.
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The hover band reaches 2 pixels above and below the 4-pixel bar, so the thin bar is easy
        // to point at; isHovering takes panel coordinates.
        if (isHovering(BAR_X, SHISHA_BAR_Y - 2, BAR_W, BAR_H + 4, mouseX, mouseY)) {
            graphics.renderTooltip(font, Component.translatable("gui.evmelia.hookah.shisha_left",
                    menu.shishaSeconds(), menu.shishaTotalSeconds()), mouseX, mouseY);
        } else if (isHovering(BAR_X, COAL_BAR_Y - 2, BAR_W, BAR_H + 4, mouseX, mouseY)) {
            graphics.renderTooltip(font, Component.translatable("gui.evmelia.hookah.coal_left",
                    menu.burnSeconds(), menu.coalSeconds()), mouseX, mouseY);
        } else {
            // Only when neither bar is hovered does the usual slot item tooltip appear.
            renderTooltip(graphics, mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL_BORDER);
        graphics.fill(leftPos + 1, topPos + 1, leftPos + imageWidth - 1, topPos + imageHeight - 1, PANEL);
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x;
            int y = topPos + slot.y;
            // The frame is one pixel wider on each side than the 16-pixel item area at the slot
            // position.
            graphics.fill(x - 1, y - 1, x + 17, y + 17, SLOT_BORDER);
            graphics.fill(x, y, x + 16, y + 16, SLOT_FILL);
        }
        bar(graphics, SHISHA_BAR_Y, menu.shishaSeconds(), menu.shishaTotalSeconds(), SHISHA);
        // The coal bar only runs while lit; an unlit hookah's leftover seconds do not burn.
        bar(graphics, COAL_BAR_Y, menu.isLit() ? menu.burnSeconds() : 0, menu.coalSeconds(), COAL);
    }

    private void bar(GuiGraphics graphics, int y, int left, int total, int color) {
        int x0 = leftPos + BAR_X;
        int y0 = topPos + y;
        graphics.fill(x0, y0, x0 + BAR_W, y0 + BAR_H, BAR_TRACK);
        if (total > 0 && left > 0) {
            // A zero total skips the fill. The width is capped at the full bar and kept at least
            // one pixel while time is left: 30 of 120 seconds gives 66 × 0.25 = 16.5, rounded to
            // 17 pixels, and 1 of 1000 gives 0.066, raised to 1.
            graphics.fill(x0, y0, x0 + Math.max(1, Math.round(BAR_W * Math.min(1f, left / (float) total))), y0 + BAR_H, color);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, TEXT, false);
        TitleUnderline.draw(graphics, titleLabelX, font.width(title), ACCENT);
        Component lit = Component.translatable(menu.isLit() ? "gui.evmelia.hookah.lit" : "gui.evmelia.hookah.unlit");
        // Right-aligned with an 8-pixel margin on the title's row, orange while lit.
        graphics.drawString(font, lit, imageWidth - 8 - font.width(lit), titleLabelY, menu.isLit() ? COAL : TEXT_MUTED, false);

        Component shisha = Component.translatable("gui.evmelia.hookah.shisha");
        // Each label ends 6 pixels left of its slot and sits 4 pixels down, level with the slot's
        // middle.
        graphics.drawString(font, shisha, HookahMenu.BOWL_X - 6 - font.width(shisha), HookahMenu.BOWL_Y + 4, TEXT_MUTED, false);
        Component coal = Component.translatable("gui.evmelia.hookah.coal");
        graphics.drawString(font, coal, HookahMenu.COAL_X - 6 - font.width(coal), HookahMenu.COAL_Y + 4, TEXT_MUTED, false);

        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, TEXT_MUTED, false);
        Component hoses = Component.translatable("gui.evmelia.hookah.hoses", menu.hosesInUse(), HookahBlockEntity.HOSES);
        // The hose count shares the inventory label's row, right-aligned, and brightens while any
        // hose is out.
        graphics.drawString(font, hoses, imageWidth - 8 - font.width(hoses), inventoryLabelY,
                menu.hosesInUse() > 0 ? TEXT : TEXT_MUTED, false);
    }
}

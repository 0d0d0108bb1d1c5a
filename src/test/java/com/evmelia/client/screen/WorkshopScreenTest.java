package com.evmelia.client.screen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.customization.Coating;
import com.evmelia.customization.Customization;
import com.evmelia.customization.DevicePaint;
import com.evmelia.customization.PlacedSticker;
import com.evmelia.menu.WorkshopMenu;
import com.evmelia.menu.WorkshopTest;
import com.evmelia.network.EngravingPayload;
import com.evmelia.network.StickerEditPayload;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.mojang.blaze3d.platform.InputConstants;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** W2, W3, W5, W7 and the two mended slips: the workshop screen used with mouse and keys. */
public class WorkshopScreenTest {
    // Spots in the 200 x 243 image: the stickers and paint tabs, the preview centre.
    static final int STICKERS = 151, PAINT = 179, TAB_Y = 28, VIEW_X = 43, VIEW_Y = 82;

    ClientLauncher client;
    Minecraft mc;

    /** Moves the mouse to (x, y) in the screen's image. */
    public static void at(Minecraft mc, double x, double y) {
        mc.moveMouse((mc.guiWidth - 200) / 2 + x, (mc.guiHeight - 243) / 2 + y);
    }

    public static void click(ClientLauncher client, double x, double y) {
        at(client.minecraft, x, y);
        button(client.minecraft, 0, true);
        button(client.minecraft, 0, false);
        client.tick();
    }

    static void button(Minecraft mc, int button, boolean down) {
        mc.press(InputConstants.Type.MOUSE.getOrCreate(button), down);
    }

    public static void key(Minecraft mc, int key, int times) {
        for (int i = 0; i < times; i++) {
            mc.press(InputConstants.Type.KEYSYM.getOrCreate(key), true);
            mc.press(InputConstants.Type.KEYSYM.getOrCreate(key), false);
        }
    }

    /** The texts of one kind drawn in a fresh frame. */
    public static List<String> drawn(Minecraft mc, String kind) {
        return mc.render(0).bufferSource().drawn(kind).stream().map(MultiBufferSource.Drawn::text).toList();
    }

    @BeforeEach
    void fresh() {
        client = TestWorld.fresh();
        mc = client.minecraft;
    }

    WorkshopMenu open(ItemStack device) {
        return WorkshopTest.open(client, device).getMenu();
    }

    ItemStack device() {
        return WorkshopTest.serverMenu(client).device();
    }

    static ItemStack paladin() {
        return new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get());
    }

    /** The corners of the device body drawn in the preview. */
    float[] preview() {
        int left = (mc.guiWidth - 200) / 2;
        return mc.render(0).bufferSource().drawn("model").stream().filter(d -> d.text().contains("/body")
                && d.points()[0] < left + 78).findFirst().orElseThrow().points();
    }

    @Test
    void engraveSetsAndClears() {
        open(paladin());
        click(client, 100, 90);
        mc.type(" Lucky Puff ");
        client.tick();
        click(client, 140, 104);
        assertEquals("Lucky Puff", device().get(ModDataComponents.ENGRAVING.get()));
        // The box holds 16 characters; the server cuts longer text itself.
        PacketDistributor.sendToServer(new EngravingPayload("  abcdefghijklmnopqrstuvwxyz"));
        assertEquals("abcdefghijklmnop", device().get(ModDataComponents.ENGRAVING.get()));
        // An emptied box clears the engraving.
        click(client, 100, 90);
        key(mc, 259, 20);
        client.tick();
        click(client, 140, 104);
        assertNull(device().get(ModDataComponents.ENGRAVING.get()));
    }

    @Test
    void paintPanelsBodyAndCoating() {
        ItemStack device = paladin();
        device.set(ModDataComponents.FINISH.get(), "red");
        open(device);
        click(client, PAINT, TAB_Y);
        click(client, 166, 48); // panels
        click(client, 94 + 3 * 13, 105); // swatch 0xC62828
        click(client, 113, 48); // body
        click(client, 94 + 6 * 13, 105); // swatch 0x1565C0
        click(client, 140, 137); // coating: matte -> metallic
        assertEquals(new DevicePaint(0x1565C0, 0xC62828, Coating.METALLIC), device().get(ModDataComponents.PAINT.get()));
        assertNull(device().get(ModDataComponents.FINISH.get()));
    }

    @Test
    void hueStripPicksTheHueItDraws() {
        ItemStack device = paladin();
        device.set(ModDataComponents.PAINT.get(), new DevicePaint(0xFF0004, 0xFF0004, Coating.MATTE));
        open(device);
        click(client, PAINT, TAB_Y);
        // Hue 0.997 is in the strip's last column, and so is its marker.
        int stripX = (mc.guiWidth - 200) / 2 + 88;
        assertTrue(mc.render(0).bufferSource().drawn("fill").stream().anyMatch(d -> d.color() == -1
                && d.points()[0] == stripX + 103 && d.points()[2] == stripX + 104));
        // A picked column's hue, 53/104 in float, maps back to that column.
        click(client, 88 + 53.5, 92);
        assertTrue(mc.render(0).bufferSource().drawn("fill").stream().anyMatch(d -> d.color() == -1
                && d.points()[0] == stripX + 53 && d.points()[2] == stripX + 54));
        click(client, 94 + 3 * 13, 105);
        // The strip's last column is drawn at hue 103/104, a red leaning to blue, never hue 1 (g == b).
        click(client, 88 + 103.5, 92);
        int body = device().get(ModDataComponents.PAINT.get()).body();
        assertTrue((body & 0xFF) > (body >> 8 & 0xFF), Integer.toHexString(body));
    }

    @Test
    void resizeRefillsTheBoxes() {
        ItemStack device = paladin();
        device.set(ModDataComponents.ENGRAVING.get(), "Ace");
        open(device);
        try {
            mc.resize(480, 260);
            client.tick();
            assertTrue(drawn(mc, "text").contains("Ace"));
            click(client, 140, 104); // Engrave: nothing changed, so nothing is sent
            assertEquals("Ace", device().get(ModDataComponents.ENGRAVING.get()));
            click(client, PAINT, TAB_Y);
            assertTrue(drawn(mc, "text").contains(DevicePaint.hex(DevicePaint.of(device()).orElseThrow().body())));
        } finally {
            mc.resize(427, 240);
        }
    }

    @Test
    void stickersPlaceMoveResizeErase() {
        // No model file ships, so the body is the game's missing-model cube: the sticker lands on it.
        open(paladin());
        click(client, STICKERS, TAB_Y);
        WorkshopTest.put(client, Customization.pictureStickerItem("https://127.0.0.1:1/a.png", 13), WorkshopMenu.STICKER_SLOT);
        click(client, VIEW_X, VIEW_Y);
        List<PlacedSticker> stickers = Customization.stickers(device());
        assertEquals(1, stickers.size());
        assertEquals(12, WorkshopTest.serverMenu(client).stickerSupply().getCount());

        // Dragged by the sticker, it moves; the width slider pushed right makes it 4 blocks wide on release.
        at(mc, VIEW_X, VIEW_Y);
        button(mc, 0, true);
        at(mc, VIEW_X + 4, VIEW_Y + 10);
        button(mc, 0, false);
        at(mc, 138, 94);
        button(mc, 0, true);
        assertEquals(stickers.get(0).width(), Customization.stickers(device()).get(0).width());
        button(mc, 0, false);
        PlacedSticker moved = Customization.stickers(device()).get(0);
        assertNotEquals(stickers.get(0).spot(), moved.spot());
        assertEquals(4f, moved.width());
        assertEquals(stickers.get(0).height(), moved.height());

        key(mc, 261, 1); // Delete
        assertNull(device().get(ModDataComponents.STICKERS.get()));

        // Twelve is the most: a 13th is refused and keeps its sticker.
        device().set(ModDataComponents.STICKERS.get(), Collections.nCopies(12, moved));
        PacketDistributor.sendToServer(StickerEditPayload.place(moved.spot(), 1.5f, 1.5f));
        assertEquals(12, Customization.stickers(device()).size());
        assertEquals(12, WorkshopTest.serverMenu(client).stickerSupply().getCount());

        // A sticker selected, then another paladin swapped in with one click: the selection goes,
        // so the width slider resizes none of the new device's stickers.
        for (int i = 0; i < 20; i++) client.tick();
        at(mc, VIEW_X + 4, VIEW_Y + 10);
        button(mc, 0, true);
        button(mc, 0, false);
        ItemStack other = paladin();
        other.set(ModDataComponents.STICKERS.get(), Collections.nCopies(12, stickers.get(0)));
        WorkshopTest.put(client, other, WorkshopMenu.DEVICE_SLOT);
        at(mc, 138, 94);
        button(mc, 0, true);
        button(mc, 0, false);
        assertEquals(Collections.nCopies(12, stickers.get(0)), Customization.stickers(device()));
    }

    @Test
    void tabsTurnAndHints() {
        WorkshopMenu menu = open(paladin());
        assertTrue(menu.getSlot(WorkshopMenu.TIP_SLOT).isActive());
        assertFalse(menu.getSlot(WorkshopMenu.STICKER_SLOT).isActive());
        assertTrue(drawn(mc, "text").contains("Engrave"));

        // Dragging the preview turns the device; a right click turns it back.
        float[] start = preview();
        at(mc, VIEW_X, VIEW_Y);
        button(mc, 0, true);
        at(mc, VIEW_X + 20, VIEW_Y - 10);
        button(mc, 0, false);
        assertFalse(java.util.Arrays.equals(start, preview()));
        button(mc, 1, true);
        button(mc, 1, false);
        assertArrayEquals(start, preview());

        at(mc, 73, 23);
        assertEquals(List.of("Preview\nDrag to turn"), drawn(mc, "tooltip"));
        click(client, STICKERS, TAB_Y);
        assertFalse(menu.getSlot(WorkshopMenu.TIP_SLOT).isActive());
        assertTrue(menu.getSlot(WorkshopMenu.STICKER_SLOT).isActive());
        List<String> texts = drawn(mc, "text");
        assertTrue(texts.contains("0/12") && texts.contains("Print") && !texts.contains("Engrave"), texts::toString);
        at(mc, 96, 60); // the empty sticker supply
        assertEquals(List.of(Component.translatable("gui.evmelia.socket.sticker.free").getString()), drawn(mc, "tooltip"));
    }
}

package com.evmelia.client.screen;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.evmelia.EvmeLia;
import com.evmelia.client.render.DeviceVisuals;
import com.evmelia.client.render.StickerPicker;
import com.evmelia.client.render.StickerRenderer;
import com.evmelia.client.render.StickerTextures;
import com.evmelia.config.VapeConfig;
import com.evmelia.customization.Customization;
import com.evmelia.customization.DevicePaint;
import com.evmelia.customization.PlacedSticker;
import com.evmelia.customization.StickerLinks;
import com.evmelia.customization.StickerSpot;
import com.evmelia.item.DeviceItem;
import com.evmelia.menu.WorkshopMenu;
import com.evmelia.network.EngravingPayload;
import com.evmelia.network.PaintPayload;
import com.evmelia.network.StickerEditPayload;
import com.evmelia.network.StickerPicturePayload;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

/**
 * The workshop: one device in the slot, a turnable preview of it on the left,
 * and a right-hand column whose controls change with the open tab.
 *
 * <p>Parts takes the device's tip and panel and its engraving; stickers
 * places, moves, resizes and prints stickers; paint colours and coats.
 */
public class WorkshopScreen extends AbstractContainerScreen<WorkshopMenu> {

    private static final ResourceLocation TEXTURE = EvmeLia.id("textures/gui/workshop.png");

    // Interface palette — light type on dark wells, one accent.
    private static final int TEXT = 0xFFE5E7EB;
    private static final int TEXT_MUTED = 0xFF9A9AAB;
    private static final int TEXT_DIM = 0xFF5E5E70;
    private static final int ACCENT = 0xFF38BDF8;
    private static final int GOOD = 0xFF4ADE80;
    private static final int WARN = 0xFFFACC15;
    private static final int BAD = 0xFFF87171;

    // Slot tiles and text wells, drawn by hand.
    private static final int SLOT_BORDER = 0xFF2A2A36;
    private static final int SLOT_FILL = 0xFF0E0E13;
    private static final int BOX_BORDER = 0xFF23232F;
    private static final int BOX_FILL = 0xFF101016;
    private static final int BOX_LINE = 0xFF1E5C78;

    /** The preview area on the left. */
    private static final int PREVIEW_X = 8;
    private static final int PREVIEW_Y = 18;
    private static final int PREVIEW_W = 70;
    private static final int PREVIEW_H = 128;

    /** The right-hand control column. */
    private static final int COLUMN_X = 88;
    private static final int COLUMN_W = 104;
    private static final int HALF_W = 51;
    /** Height of a button or field row. */
    private static final int ROW_H = 12;

    // Header tabs.
    private static final int TAB_Y = 20;
    private static final int TAB_W = 26;
    private static final int TAB_H = 16;
    /**
     * The tabs sit 28 pixels apart, each 26 wide plus a 2-pixel gap.
     */
    private static final int[] TAB_X = { 110, 138, 166 };
    private static final int TAB_ICON_V = 32;
    /** U of the parts / stickers / paint tab icons in the atlas. */
    private static final int[] TAB_ICON_U = { 208, 224, 240 };
    private static final String[] TAB_KEYS = { "parts", "stickers", "paint" };

    // Column field y offsets — text fields nudge +2, sized widgets sit at 0.
    // Parts: label, tip and panel sockets, engraving field.
    private static final int LABEL_Y = 42;
    private static final int ENGRAVING_LABEL_Y = 74;
    private static final int NAME_Y = 84;
    private static final int ENGRAVE_Y = 99;
    // Stickers: supply slot and picture link, erase/print buttons, size sliders.
    private static final int LINK_X = 108;
    private static final int LINK_Y = 54;
    private static final int STICKER_BUTTONS_Y = 72;
    private static final int SLIDER_Y = 88;
    // Paint: one target toggle, the drawn field, the hue strip, a row of
    // swatches, hex readout + reset, then the coating cycle.
    private static final int TARGET_Y = 42;
    private static final int FIELD_Y = 58;
    private static final int FIELD_H = 28;
    private static final int HUE_Y = 89;
    private static final int HUE_H = 7;
    private static final int SWATCH_Y = 99;
    private static final int SWATCH = 12;
    private static final int HEX_Y = 115;
    private static final int HEX_W = 52;
    private static final int COATING_Y = 131;

    /** Classic colours worth one click; anything else is the field or hex. */
    private static final int[] SWATCHES = {
        0xF4F4F4, 0x9EA3AB, 0x1B1C20, 0xC62828, 0xF57C00, 0x2E7D32, 0x1565C0, 0x8E24AA,
    };

    // Socket hint icons in the atlas, 14px each.
    private static final int TIP_HINT_U = 208;
    private static final int STICKER_HINT_U = 224;
    private static final int PANEL_HINT_U = 240;
    private static final int LOCKED_U = 208;
    private static final int LOCKED_V = 16;
    private static final int HINT_SIZE = 14;

    /** The preview's starting turn, in degrees. */
    private static final float DEFAULT_PITCH = 15f;

    private static final float DEFAULT_YAW = -30f;
    /** Model scale in the GUI matrix, in pixels per block. */
    private static final float PREVIEW_SCALE = 84f;
    /** Degrees per pixel of drag, per axis. */
    private static final float DRAG_DEGREES_PER_PIXEL = 1.4f;
    /** A press that moves no more than this many pixels is still a click. */
    private static final double CLICK_SLOP = 2;

    /** Slider steps across the size range, one per eighth of a block. */
    private static final int SIZE_STEPS = Math.round(3.5f / 0.125f);

    /**
     * Ticks a sent edit is given to come back in a snapshot before the screen
     * follows the device's stored state again.
     */
    private static final int SERVER_GRACE_TICKS = 20;

    /** What the held mouse press is doing. */
    private enum Press { NONE, VIEW, STICKER, FIELD, HUE }

    private WorkshopMenu.Tab tab = WorkshopMenu.Tab.PARTS;
    private final List<TabButton> tabButtons = new ArrayList<>();
    private EditBox nameBox;
    private FlatButton engraveButton;
    private EditBox linkBox;
    private FlatButton printButton, eraseButton;
    private FlatSlider widthSlider, heightSlider;
    private FlatButton bodyButton, panelButton;
    private EditBox hexBox;
    private FlatButton resetButton;
    private FlatButton coatingButton;

    /** The device the widgets were last updated from. */
    private ItemStack shownDevice = ItemStack.EMPTY;
    /** The paint being edited here, sent to the server. */
    @Nullable private DevicePaint paint;
    /** The paint last loaded from the device or sent. */
    @Nullable private DevicePaint shownPaint;
    /** Whether the colour controls edit the panels rather than the body. */
    private boolean paintingPanels;
    /** The supply's link the link field last mirrored. */
    @Nullable private String shownLink;
    /** The link whose picture aspect the sticker size was last fitted to. */
    @Nullable private String proportionedLink;
    /** The colour controls' position, in HSV. */
    private float hue, saturation, brightness;
    /** Guards the setValue in the hex box's responder from echoing back into paint. */
    private boolean settingHex;

    /** Preview turn, in degrees. */
    private float pitch = DEFAULT_PITCH;
    private float yaw = DEFAULT_YAW;
    private Press press = Press.NONE;
    private boolean dragged;
    private double pressX, pressY;
    // Tick count, and the tick the last edit was sent.
    private int ticks;
    /**
     * Starting one grace window in the past makes waiting() false from the first tick: 0 - (-20) =
     * 20, which is not below 20.
     */
    private int waitingSince = -SERVER_GRACE_TICKS;
    private int selected = -1;
    private float stickerWidth = 1.5f, stickerHeight = 1.5f;
    @Nullable private StickerSpot movedSpot;

    public WorkshopScreen(WorkshopMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 200;
        this.imageHeight = 243;
        this.titleLabelX = 8;
        this.titleLabelY = 7;
        // The inventory label is drawn in renderLabels in the muted colour.
        this.inventoryLabelX = 20;
        // With imageHeight 243 this puts the inventory label at y 150.
        this.inventoryLabelY = imageHeight - 93;
    }

    @Override
    protected void init() {
        super.init();
        tabButtons.clear();
        for (var tab : WorkshopMenu.Tab.values()) {
            int i = tab.ordinal();
            var button = addRenderableWidget(new TabButton(leftPos + TAB_X[i], topPos + TAB_Y, TAB_W, TAB_H,
                    Component.translatable("gui.evmelia.workshop.tab." + TAB_KEYS[i]), TEXTURE, TAB_ICON_U[i], TAB_ICON_V,
                    () -> setTab(tab)));
            button.setTooltip(Tooltip.create(Component.translatable("gui.evmelia.workshop.tab." + TAB_KEYS[i])));
            tabButtons.add(button);
        }

        nameBox = textBox(COLUMN_X, NAME_Y, COLUMN_W, Customization.MAX_ENGRAVING, "gui.evmelia.engraving", "gui.evmelia.engraving.hint");
        engraveButton = addRenderableWidget(new FlatButton(leftPos + COLUMN_X, topPos + ENGRAVE_Y, COLUMN_W, ROW_H,
                Component.translatable("gui.evmelia.engrave"),
                () -> PacketDistributor.sendToServer(new EngravingPayload(nameBox.getValue()))));
        engraveButton.setTextColor(ACCENT);
        // The link field sits beside the sticker supply slot.
        linkBox = textBox(LINK_X, LINK_Y, 84, StickerLinks.MAX_LENGTH, "gui.evmelia.sticker.link", "gui.evmelia.sticker.link.hint");
        eraseButton = addRenderableWidget(new FlatButton(leftPos + COLUMN_X, topPos + STICKER_BUTTONS_Y, HALF_W, ROW_H,
                Component.translatable("gui.evmelia.sticker.erase"), this::eraseSelected));
        // The right half starts at 88 + 104 - 51 = 141. Two 51-wide halves leave a 2-pixel gap in
        // the column.
        printButton = addRenderableWidget(new FlatButton(leftPos + COLUMN_X + COLUMN_W - HALF_W, topPos + STICKER_BUTTONS_Y, HALF_W, ROW_H,
                Component.translatable("gui.evmelia.sticker.print"),
                () -> PacketDistributor.sendToServer(new StickerPicturePayload(linkBox.getValue().strip()))));
        printButton.setTextColor(ACCENT);

        widthSlider = addRenderableWidget(new FlatSlider(leftPos + COLUMN_X, topPos + SLIDER_Y, HALF_W, ROW_H, fraction(stickerWidth),
                SIZE_STEPS, ACCENT, fraction -> Component.translatable("gui.evmelia.sticker.width",
                        PlacedSticker.millimetres(size(fraction))), stored -> stickerWidth = size(stored), this::commitSize));
        heightSlider = addRenderableWidget(new FlatSlider(leftPos + COLUMN_X + COLUMN_W - HALF_W, topPos + SLIDER_Y, HALF_W, ROW_H,
                fraction(stickerHeight), SIZE_STEPS, ACCENT, fraction -> Component.translatable("gui.evmelia.sticker.height",
                        PlacedSticker.millimetres(size(fraction))), stored -> stickerHeight = size(stored), this::commitSize));

        // Paint target toggle: body or panels.
        bodyButton = addRenderableWidget(new FlatButton(leftPos + COLUMN_X, topPos + TARGET_Y, HALF_W, ROW_H,
                Component.translatable("gui.evmelia.paint.body"), () -> setPaintTarget(false)));
        panelButton = addRenderableWidget(new FlatButton(leftPos + COLUMN_X + COLUMN_W - HALF_W, topPos + TARGET_Y, HALF_W, ROW_H,
                Component.translatable("gui.evmelia.paint.panels"), () -> setPaintTarget(true)));
        hexBox = textBox(COLUMN_X, HEX_Y, HEX_W, 7, "gui.evmelia.paint.hex", "gui.evmelia.paint.hex.hint");
        hexBox.setResponder(this::onHexTyped);
        resetButton = addRenderableWidget(new FlatButton(leftPos + COLUMN_X + HEX_W + 2, topPos + HEX_Y,
                COLUMN_W - HEX_W - 2, ROW_H, Component.translatable("gui.evmelia.paint.reset"), this::resetPaint));
        resetButton.setTooltip(Tooltip.create(Component.translatable("gui.evmelia.paint.reset.tooltip")));
        coatingButton = addRenderableWidget(new FlatButton(leftPos + COLUMN_X, topPos + COATING_Y, COLUMN_W, ROW_H,
                Component.empty(), this::nextCoating));
        coatingButton.setTooltip(Tooltip.create(Component.translatable("gui.evmelia.paint.coating.tooltip")));

        // Boxes built again (on a resize) start empty: refill them from what the slot holds.
        nameBox.setValue(shownDevice.getOrDefault(ModDataComponents.ENGRAVING.get(), ""));
        shownLink = null;
        shownPaint = null;
        setTab(tab);
    }

    private EditBox textBox(int x, int y, int width, int maxLength, String narration, String hint) {
        // The box is inset 3 pixels sideways and 2 down so its 10-pixel text sits inside the
        // 12-pixel well textBoxBackground draws.
        var box = new EditBox(font, leftPos + x + 3, topPos + y + 2, width - 6, 10, Component.translatable(narration));
        box.setBordered(false);
        box.setMaxLength(maxLength);
        box.setTextColor(TEXT);
        box.setHint(Component.translatable(hint).withStyle(style -> style.withColor(TEXT_DIM)));
        return addRenderableWidget(box);
    }

    private void setTab(WorkshopMenu.Tab newTab) {
        if (tab != newTab) {
            // Leaving a tab sends any slider resize still held locally. It also ends a held press
            // so a drag cannot carry on into the other tab.
            commitSize();
            press = Press.NONE;
        }
        tab = newTab;
        menu.showTab(newTab);
        // Drop focus so a field on a hidden tab doesn't keep taking keys.
        setFocused(null);
        for (var button : tabButtons) {
            button.setSelected(button == tabButtons.get(newTab.ordinal()));
        }
        boolean parts = newTab == WorkshopMenu.Tab.PARTS;
        boolean stickers = newTab == WorkshopMenu.Tab.STICKERS;
        boolean painting = newTab == WorkshopMenu.Tab.PAINT;
        nameBox.visible = parts;
        engraveButton.visible = parts;
        linkBox.visible = stickers;
        eraseButton.visible = stickers;
        printButton.visible = stickers;
        widthSlider.visible = stickers;
        heightSlider.visible = stickers;
        bodyButton.visible = painting;
        panelButton.visible = painting;
        hexBox.visible = painting;
        resetButton.visible = painting;
        coatingButton.visible = painting;
        updateWidgets();
    }

    /** Maps a slider fraction onto the sticker size range, 0.5 to 4 blocks. */
    private static float size(double fraction) {
        // Fraction 0 gives 0.5 and fraction 1 gives 4.0, for example 0.5 gives 0.5 + 1.75 = 2.25
        // before PlacedSticker.size.
        return PlacedSticker.size((float) (0.5 + fraction * 3.5));
    }

    private static double fraction(float size) {
        // This is the inverse of size(). The default 1.5 maps to 1 / 3.5, about 0.286.
        return (size - 0.5f) / 3.5f;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        ticks++;
        updateWidgets();
    }

    /** Whether a sent edit has yet to come back in a snapshot. */
    private boolean waiting() {
        // The edit counts as pending for 20 ticks after waitingSince. Sent at tick 100, it is
        // pending through tick 119, and the screen follows the device again at tick 120.
        return ticks - waitingSince < SERVER_GRACE_TICKS;
    }

    private void updateWidgets() {
        ItemStack device = menu.device();
        boolean hasDevice = device.getItem() instanceof DeviceItem;
        boolean takesStickers = Customization.takesStickers(device);

        // A different device drops the selection and pending move, and the size
        // controls fall back to the sticker size the device was made to carry. One of the same
        // kind swapped in shows as stickers changing under a selection with no edit awaited.
        if (!takesStickers || !shownDevice.is(device.getItem())
                || selected >= 0 && !waiting() && !Customization.stickers(device).equals(Customization.stickers(shownDevice))) {
            selected = -1;
            movedSpot = null;
            shownPaint = null;
            if (takesStickers) {
                // Without visuals or a stock sticker entry the size falls back to 1.5 blocks.
                float stock = device.getItem() instanceof DeviceItem item && DeviceVisuals.get(item.spec().id()) instanceof DeviceVisuals visuals
                        ? visuals.sticker().map(DeviceVisuals.Sticker::size).orElse(1.5f) : 1.5f;
                setSize(PlacedSticker.size(stock), PlacedSticker.size(stock));
            }
            // Panel painting only stays chosen for devices that take a panel colour.
            if (!(device.getItem() instanceof DeviceItem item) || !Customization.takesPanelColour(item.spec())) {
                paintingPanels = false;
            }
        }
        // Refill the engraving field only when the slot's engraving itself
        // changes, so what is being typed isn't overwritten.
        if (!ItemStack.matches(device, shownDevice)
                && !Objects.equals(device.get(ModDataComponents.ENGRAVING.get()), shownDevice.get(ModDataComponents.ENGRAVING.get()))) {
            nameBox.setValue(device.getOrDefault(ModDataComponents.ENGRAVING.get(), ""));
        }
        // Recorded after the two comparisons above, which both need the previous device.
        shownDevice = device;
        updateStickerState();
        updatePaintState(device);

        nameBox.setEditable(hasDevice);
        String current = device.getOrDefault(ModDataComponents.ENGRAVING.get(), "");
        // Engrave is offered only when the cleaned typed text differs from the stored engraving.
        engraveButton.active = hasDevice && !Customization.cleanEngraving(nameBox.getValue()).equals(current);
        engraveButton.setTooltip(Tooltip.create(Component.translatable(
                        !hasDevice ? "gui.evmelia.engrave.no_device"
                                : nameBox.getValue().isBlank() ? "gui.evmelia.engrave.clear" : "gui.evmelia.engrave.tooltip")));

        eraseButton.active = selectedSticker() != null;
        eraseButton.setTooltip(Tooltip.create(Component.translatable(eraseButton.active ? "gui.evmelia.sticker.erase.tooltip" : "gui.evmelia.sticker.erase.none")));
        widthSlider.active = takesStickers;
        heightSlider.active = takesStickers;

        // The link field is the slot's too: only set when the blank's does.
        var supply = menu.stickerSupply();
        boolean printable = supply.is(ModItems.STICKER.get()) && VapeConfig.stickerPicturesAllowed();
        String supplyLink = supply.get(ModDataComponents.STICKER_IMAGE.get());
        // The field is refilled only when the blank's link changes, so a link being typed is kept
        // across ticks.
        if (!Objects.equals(supplyLink, shownLink)) {
            shownLink = supplyLink;
            linkBox.setValue(supplyLink == null ? "" : supplyLink);
        }
        linkBox.setEditable(printable);
        var problem = StickerLinks.problem(linkBox.getValue());
        // Print needs a blank, pictures allowed, a link with no problem, and text that differs
        // from the link already stored on the blank.
        printButton.active = printable && problem.isEmpty() && !linkBox.getValue().strip().equals(supplyLink);
        printButton.setTooltip(Tooltip.create(printTooltip(supply, printable, problem)));

        // Once the supply's picture has loaded, fit the height to its aspect —
        // once per link, and only while no sticker is selected.
        if (supplyLink != null && selected < 0 && !supplyLink.equals(proportionedLink)) {
            var picture = StickerTextures.get(supplyLink);
            if (picture.isReady()) {
                proportionedLink = supplyLink;
                setSize(stickerWidth, PlacedSticker.size(stickerWidth * picture.aspect()));
            }
        }
    }

    /** The stickers on the device in the slot. */
    private List<PlacedSticker> stickers() {
        return Customization.stickers(menu.device());
    }

    @Nullable
    private PlacedSticker selectedSticker() {
        var stickers = stickers();
        // An index left behind after the list shrank gives null rather than an out-of-range get.
        return selected >= 0 && selected < stickers.size() ? stickers.get(selected) : null;
    }

    /** Drops a stale selection and pending move once no sent edit is awaited. */
    private void updateStickerState() {
        // While an edit is in flight the index may point past the list, because a just-placed
        // sticker is selected before it arrives. Dropping the selection only once the grace window
        // ends keeps that selection alive.
        if (!waiting()) {
            if (selectedSticker() == null) {
                selected = -1;
            }
            if (press != Press.STICKER) {
                movedSpot = null;
            }
        }
        // This runs even while waiting: once the stored sticker already sits on the moved spot,
        // the pending move has landed and is dropped.
        if (movedSpot != null && press != Press.STICKER && selectedSticker() != null && movedSpot.equals(selectedSticker().spot())) {
            movedSpot = null;
        }
    }

    private Component printTooltip(ItemStack supply, boolean printable, Optional<StickerLinks.Problem> problem) {
        if (!VapeConfig.stickerPicturesAllowed()) {
            return Component.translatable("gui.evmelia.sticker.print.disabled");
        }
        if (!printable) {
            return Component.translatable("gui.evmelia.sticker.print.no_blank");
        }
        if (problem.isPresent()) {
            return Component.translatable("gui.evmelia.sticker_link." + problem.get().name().toLowerCase(Locale.ROOT));
        }
        return Component.translatable("gui.evmelia.sticker.print.tooltip", supply.getCount());
    }

    /** Sets both sizes and moves their sliders to match. */
    private void setSize(float width, float height) {
        stickerWidth = width;
        stickerHeight = height;
        widthSlider.setFraction(fraction(width));
        heightSlider.setFraction(fraction(height));
    }

    private void select(int index) {
        selected = index;
        movedSpot = null;
        var sticker = selectedSticker();
        if (sticker != null) {
            setSize(sticker.width(), sticker.height());
        }
    }

    /** Sends a resize for the selection if its size has changed. */
    private void commitSize() {
        var sticker = selectedSticker();
        // The sizes are compared exactly. Both sides come from PlacedSticker.size, so an untouched
        // slider sends nothing.
        if (sticker != null && (sticker.width() != stickerWidth || sticker.height() != stickerHeight)) {
            PacketDistributor.sendToServer(StickerEditPayload.resize(selected, stickerWidth, stickerHeight));
            waitingSince = ticks;
        }
    }

    private void eraseSelected() {
        if (selectedSticker() != null) {
            PacketDistributor.sendToServer(StickerEditPayload.erase(selected));
            // The selection is cleared at once rather than waiting for the snapshot, so a second
            // Delete cannot erase another sticker through the old index.
            selected = -1;
            movedSpot = null;
        }
    }

    /**
     * Picks up the device's paint unless a colour drag or a sent edit is
     * pending, then updates the paint widgets.
     */
    private void updatePaintState(ItemStack device) {
        var current = DevicePaint.of(device);
        if (current.isEmpty()) {
            paint = null;
            shownPaint = null;
        } else if (press != Press.FIELD && press != Press.HUE && !waiting() && !current.get().equals(shownPaint)) {
            shownPaint = current.get();
            paint = current.get();
            loadColour();
        }

        boolean hasPaint = paint != null;
        boolean panels = device.getItem() instanceof DeviceItem item && Customization.takesPanelColour(item.spec());
        bodyButton.active = hasPaint;
        panelButton.active = hasPaint && panels;
        // The side being painted reads in the accent colour.
        bodyButton.setTextColor(!paintingPanels ? ACCENT : TEXT);
        panelButton.setTextColor(paintingPanels ? ACCENT : TEXT);
        panelButton.setTooltip(Tooltip.create(Component.translatable(panels
                ? "gui.evmelia.paint.panels.tooltip" : "gui.evmelia.paint.panels.none")));
        hexBox.setEditable(hasPaint);
        resetButton.active = hasPaint;
        coatingButton.active = hasPaint;
        coatingButton.setMessage(Component.translatable("gui.evmelia.paint.coating",
                hasPaint ? paint.coating().displayName() : Component.literal("—")));
    }

    /** The colour being edited: the panels' when painting panels, else the body's. */
    private int editedColour() {
        if (paint == null) {
            // With no paint there is no colour to edit. 0 only feeds the disabled controls.
            return 0;
        }
        return paintingPanels ? paint.panel() : paint.body();
    }

    /** Reads the edited colour into hue, saturation, brightness and the hex box. */
    private void loadColour() {
        int rgb = editedColour();
        float r = (rgb >> 16 & 0xFF) / 255f, g = (rgb >> 8 & 0xFF) / 255f, b = (rgb & 0xFF) / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float delta = max - min;
        brightness = max;
        // Black has max 0. Its saturation is set to 0 rather than dividing by zero.
        saturation = max <= 0 ? 0 : delta / max;
        if (delta > 0) {
            // Greys have no honest hue; keep the last one so the strip doesn't jump.
            float h = max == r ? (g - b) / delta : max == g ? 2 + (b - r) / delta : 4 + (r - g) / delta;
            hue = Mth.positiveModulo(h / 6, 1);
        }
        showHex(rgb);
    }

    private void showHex(int rgb) {
        // Never rewrite the box while it has focus, so typing in it isn't disturbed.
        if (!hexBox.isFocused()) {
            // The flag stops onHexTyped from treating this programmatic setValue as typing and
            // sending it.
            settingHex = true;
            hexBox.setValue(DevicePaint.hex(rgb));
            settingHex = false;
        }
    }

    /** Switches which side the field, swatches and hex address. */
    private void setPaintTarget(boolean panels) {
        paintingPanels = panels;
        loadColour();
        updateWidgets();
    }

    /** Lays a colour on the edited side, and sends it if asked. */
    private void applyColour(int rgb, boolean send) {
        if (paint == null) {
            return;
        }
        paint = paintingPanels ? paint.withPanel(rgb) : paint.withBody(rgb);
        showHex(rgb);
        if (send) {
            sendPaint();
        }
    }

    private void applyHsv(boolean send) {
        // Only the RGB bits are kept, since paint colours are compared and stored without alpha.
        applyColour(Mth.hsvToRgb(hue, saturation, brightness) & 0xFFFFFF, send);
    }

    /** Sends the edited paint in one packet; the next snapshot confirms it. */
    private void sendPaint() {
        if (paint != null) {
            PacketDistributor.sendToServer(new PaintPayload(paint));
            // Recording the sent paint as shown means the snapshot echoing it back matches
            // shownPaint, so updatePaintState does not reload it and move the markers.
            shownPaint = paint;
            waitingSince = ticks;
        }
    }

    private void onHexTyped(String text) {
        if (settingHex || paint == null) {
            return;
        }
        // Only a complete colour that differs from the current one is applied.
        DevicePaint.parseHex(text).filter(rgb -> rgb != editedColour()).ifPresent(rgb -> {
            applyColour(rgb, true);
            // showHex leaves the focused box alone, so this only moves the field and hue markers
            // to the typed colour.
            loadColour();
        });
    }

    private void resetPaint() {
        if (menu.device().getItem() instanceof DeviceItem item) {
            // Reset restores the device type's own default paint and sends it straight away.
            paint = item.spec().defaultPaint();
            loadColour();
            sendPaint();
        }
    }

    private void nextCoating() {
        if (paint != null) {
            paint = paint.withCoating(paint.coating().next());
            sendPaint();
            // Refreshed at once so the coating label changes on the click, not on the next tick.
            updateWidgets();
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        // Preview help under the ?, hidden while a press is held.
        if (press == Press.NONE && isHovering(69, 19, 8, 10, mouseX, mouseY)) {
            graphics.renderComponentTooltip(font, previewHelp(), mouseX, mouseY);
            return;
        }
        // Empty device slot hint, unless something is being carried.
        if (menu.getCarried().isEmpty() && menu.device().isEmpty() && isHovering(WorkshopMenu.DEVICE_X, WorkshopMenu.DEVICE_Y, 16, 16, mouseX, mouseY)) {
            graphics.renderTooltip(font, Component.translatable("gui.evmelia.workshop.device.empty"), mouseX, mouseY);
            return;
        }
        // Picture status over the link field.
        if (tab == WorkshopMenu.Tab.STICKERS && isHovering(LINK_X, LINK_Y, 84, ROW_H, mouseX, mouseY) && pictureStatus() != null) {
            graphics.renderTooltip(font, pictureStatus(), mouseX, mouseY);
            return;
        }
        // Hints for empty sockets, then the usual slot tooltips.
        Component socketHint = socketHint(mouseX, mouseY);
        if (socketHint != null) {
            graphics.renderTooltip(font, socketHint, mouseX, mouseY);
            return;
        }
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Nullable
    private Component socketHint(int mouseX, int mouseY) {
        if (tab == WorkshopMenu.Tab.PARTS) {
            // Tip then panel: each hint says whether there's no device, the
            // socket is free, or the device has no such socket.
            for (int socket : new int[] { 0, 2 }) {
                // Socket 0 is shown in the tip slot and socket 2 in the panel slot.
                int x = socket == 0 ? COLUMN_X : WorkshopMenu.PANEL_X;
                String key = socket == 0 ? "drip_tip" : "panel";
                if (menu.getSlot(socket == 0 ? WorkshopMenu.TIP_SLOT : WorkshopMenu.PANEL_SLOT).getItem().isEmpty()
                        && isHovering(x, WorkshopMenu.SOCKET_Y, 16, 16, mouseX, mouseY)) {
                    return Component.translatable("gui.evmelia.socket." + key + "."
                            + (menu.device().isEmpty() ? "empty" : menu.hasSocket(socket) ? "free" : "none"));
                }
            }
        } else if (tab == WorkshopMenu.Tab.STICKERS && menu.stickerSupply().isEmpty()
                && isHovering(COLUMN_X, WorkshopMenu.SOCKET_Y, 16, 16, mouseX, mouseY)) {
            return Component.translatable("gui.evmelia.socket.sticker.free");
        }
        return null;
    }

    /** Help lines for the ? over the preview. */
    private List<Component> previewHelp() {
        var lines = new ArrayList<Component>();
        lines.add(Component.translatable("gui.evmelia.workshop.help.title"));
        var keys = tab == WorkshopMenu.Tab.STICKERS
                ? List.of("turn", "stick", "select", "size", "picture")
                : List.of("turn");
        for (var key : keys) {
            lines.add(Component.translatable("gui.evmelia.workshop.help." + key)
                    .withStyle(style -> style.withColor(TEXT_MUTED)));
        }
        return lines;
    }

    /** The load status of the supply's picture; null when it has no link. */
    @Nullable
    private Component pictureStatus() {
        var link = menu.stickerSupply().get(ModDataComponents.STICKER_IMAGE.get());
        if (link == null) {
            return null;
        }
        var picture = StickerTextures.get(link);
        return switch (picture.state()) {
            case LOADING -> Component.translatable("gui.evmelia.sticker_picture.loading");
            case READY -> Component.translatable("gui.evmelia.sticker_picture.ready", picture.width(), picture.height());
            case FAILED -> Component.translatable("gui.evmelia.sticker_picture.failed",
                    Component.translatable("gui.evmelia.sticker_picture." + picture.problem()));
            case OFF -> Component.translatable("gui.evmelia.sticker_picture.off");
        };
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);

        switch (tab) {
            case PARTS -> {
                // Tip and panel only — the sticker blank lives on its tab.
                for (int socket : new int[] { 0, 2 }) {
                    int x = socket == 0 ? COLUMN_X : WorkshopMenu.PANEL_X;
                    slotBackground(graphics, x, WorkshopMenu.SOCKET_Y);
                    if (!menu.device().isEmpty() && !menu.hasSocket(socket)) {
                        // The device has no such socket: show the locked mark.
                        graphics.blit(TEXTURE, leftPos + x + 1, topPos + WorkshopMenu.SOCKET_Y + 1, LOCKED_U, LOCKED_V, HINT_SIZE, HINT_SIZE);
                    } else if (menu.getSlot(socket == 0 ? WorkshopMenu.TIP_SLOT : WorkshopMenu.PANEL_SLOT).getItem().isEmpty()) {
                        graphics.blit(TEXTURE, leftPos + x + 1, topPos + WorkshopMenu.SOCKET_Y + 1,
                                socket == 0 ? TIP_HINT_U : PANEL_HINT_U, 0, HINT_SIZE, HINT_SIZE);
                    }
                }
                textBoxBackground(graphics, COLUMN_X, NAME_Y, COLUMN_W, BOX_LINE);
            }
            case STICKERS -> {
                slotBackground(graphics, COLUMN_X, WorkshopMenu.SOCKET_Y);
                if (menu.stickerSupply().isEmpty()) {
                    graphics.blit(TEXTURE, leftPos + COLUMN_X + 1, topPos + WorkshopMenu.SOCKET_Y + 1, STICKER_HINT_U, 0, HINT_SIZE, HINT_SIZE);
                }
                // The link field's underline shows the picture's load state.
                String link = menu.stickerSupply().get(ModDataComponents.STICKER_IMAGE.get());
                // Amber while loading, green when ready, red on failure, dim when pictures are
                // off. There is the plain line without a link.
                int linkState = link == null ? BOX_LINE : switch (StickerTextures.get(link).state()) {
                    case LOADING -> WARN;
                    case READY -> GOOD;
                    case FAILED -> BAD;
                    case OFF -> TEXT_DIM;
                };
                textBoxBackground(graphics, LINK_X, LINK_Y, 84, linkState);
            }
            case PAINT -> renderPaintControls(graphics, mouseX, mouseY);
        }

        // The preview, with any unsent sticker and paint edits applied.
        if (Customization.takesStickers(menu.device())) {
            var shown = previewDevice();
            // The highlight is shown only on the stickers tab, where the selection can be edited.
            StickerRenderer.withHighlight(tab == WorkshopMenu.Tab.STICKERS ? selected : -1,
                    () -> renderPreview(graphics, shown));
        }
    }

    /** A 16px slot tile with a one-pixel border. */
    private void slotBackground(GuiGraphics graphics, int x, int y) {
        int left = leftPos + x, top = topPos + y;
        graphics.fill(left - 1, top - 1, left + 17, top + 17, SLOT_BORDER);
        graphics.fill(left, top, left + 16, top + 16, SLOT_FILL);
    }

    /** A text well with its status shown on a coloured underline. */
    private void textBoxBackground(GuiGraphics graphics, int x, int y, int width, int underline) {
        int left = leftPos + x, top = topPos + y, height = ROW_H;
        graphics.fill(left, top, left + width, top + height, BOX_BORDER);
        graphics.fill(left + 1, top + 1, left + width - 1, top + height - 1, BOX_FILL);
        graphics.fill(left + 1, top + height - 2, left + width - 1, top + height - 1, underline);
    }

    /**
     * The drawn colour controls: saturation/brightness field, hue strip,
     * swatches and the hex well; greyed out while there is no paint.
     */
    private void renderPaintControls(GuiGraphics graphics, int mouseX, int mouseY) {
        int x0 = leftPos + COLUMN_X;
        boolean enabled = paint != null;
        // The field: saturation across, brightness down.
        int fieldY = topPos + FIELD_Y;
        graphics.fill(x0 - 1, fieldY - 1, x0 + COLUMN_W + 1, fieldY + FIELD_H + 1, BOX_BORDER);
        for (int i = 0; i < COLUMN_W; i++) {
            // Saturation runs 0 at the left column to 1 at the right, 103 / 103. Each column fades
            // from full brightness to black downward.
            int top = Mth.hsvToRgb(hue, i / (float) (COLUMN_W - 1), 1f) & 0xFFFFFF;
            graphics.fillGradient(x0 + i, fieldY, x0 + i + 1, fieldY + FIELD_H,
                    enabled ? 0xFF000000 | top : 0xFF2A2A33, 0xFF000000);
        }
        // The hue strip — washed out when there's no paint.
        int hueY = topPos + HUE_Y;
        graphics.fill(x0 - 1, hueY - 1, x0 + COLUMN_W + 1, hueY + HUE_H + 1, BOX_BORDER);
        for (int i = 0; i < COLUMN_W; i++) {
            // Dividing by COLUMN_W rather than COLUMN_W - 1 stops the last column at 103/104,
            // short of hue 1, which would be red again.
            int column = Mth.hsvToRgb(i / (float) COLUMN_W, enabled ? 1f : 0f, enabled ? 1f : .25f) & 0xFFFFFF;
            graphics.fill(x0 + i, hueY, x0 + i + 1, hueY + HUE_H, 0xFF000000 | column);
        }
        if (enabled) {
            // This places the marker by the same mapping pickFromField reads, with brightness 1 on
            // the top row.
            int mx = x0 + Math.round(saturation * (COLUMN_W - 1));
            int my = fieldY + Math.round((1 - brightness) * (FIELD_H - 1));
            graphics.fill(mx - 2, my - 2, mx + 3, my + 3, 0xFF000000);
            graphics.fill(mx - 1, my - 1, mx + 2, my + 2, 0xFFFFFFFF);
            graphics.fill(mx, my, mx + 1, my + 1, 0xFF000000 | editedColour());
            // The column nearest the hue, as pickHue maps columns to hues, kept on the strip.
            int hx = x0 + Mth.clamp(Math.round(hue * COLUMN_W), 0, COLUMN_W - 1);
            graphics.fill(hx - 1, hueY - 1, hx + 2, hueY + HUE_H + 1, 0xFF000000);
            graphics.fill(hx, hueY - 1, hx + 1, hueY + HUE_H + 1, 0xFFFFFFFF);
        }
        // The swatches, bordered in the accent while hovered.
        for (int i = 0; i < SWATCHES.length; i++) {
            // Swatches sit 13 pixels apart, 12 wide plus a 1-pixel gap. Eight of them end at 7 *
            // 13 + 12 = 103, the column's last pixel.
            int sx = x0 + i * 13, sy = topPos + SWATCH_Y;
            boolean hover = enabled && isHovering(COLUMN_X + i * 13, SWATCH_Y, SWATCH, SWATCH, mouseX, mouseY);
            graphics.fill(sx, sy, sx + SWATCH, sy + SWATCH, hover ? ACCENT : BOX_BORDER);
            graphics.fill(sx + 1, sy + 1, sx + SWATCH - 1, sy + SWATCH - 1, enabled ? 0xFF000000 | SWATCHES[i] : 0xFF2A2A33);
        }
        // The hex well's underline shows the edited colour.
        textBoxBackground(graphics, COLUMN_X, HEX_Y, HEX_W, enabled ? 0xFF000000 | editedColour() : BOX_LINE);
    }

    /**
     * The slot's device with the unsent sticker resize or move and the paint
     * being edited applied, so the preview shows them before the server does.
     */
    private ItemStack previewDevice() {
        var device = menu.device();
        ItemStack copy = null;
        var sticker = selectedSticker();
        if (sticker != null) {
            var shown = sticker.withSize(stickerWidth, stickerHeight);
            if (movedSpot != null) {
                shown = shown.withSpot(movedSpot);
            }
            if (!shown.equals(sticker)) {
                // The list is copied and the device is copied only when something differs, so an
                // unedited device is drawn as it stands.
                var stickers = new ArrayList<>(stickers());
                stickers.set(selected, shown);
                copy = device.copy();
                copy.set(ModDataComponents.STICKERS.get(), List.copyOf(stickers));
            }
        }
        // DevicePaint.of returns an Optional, so the edited paint is wrapped to compare like with
        // like.
        if (paint != null && !Optional.of(paint).equals(DevicePaint.of(device))) {
            copy = copy == null ? device.copy() : copy;
            copy.set(ModDataComponents.PAINT.get(), paint);
        }
        return copy == null ? device : copy;
    }

    /** Draws the device into the preview area at its current turn. */
    private void renderPreview(GuiGraphics graphics, ItemStack device) {
        graphics.enableScissor(leftPos + PREVIEW_X, topPos + PREVIEW_Y, leftPos + PREVIEW_X + PREVIEW_W,
                topPos + PREVIEW_Y + PREVIEW_H);
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.mulPose(previewTransform(false));
        Lighting.setupFor3DItems();
        // Full block and sky light, so the model is lit the same regardless of the world around
        // the player.
        Minecraft.getInstance().getItemRenderer()
                .renderStatic(device, ItemDisplayContext.NONE, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, pose,
                        graphics.bufferSource(), Minecraft.getInstance().level, 0);
        // Flushed while the pose and scissor are still set. Buffered vertices drawn later would
        // otherwise miss the clip to the preview area.
        graphics.flush();
        pose.popPose();
        graphics.disableScissor();
    }

    /** The matrix the device draws under; with toModel it also includes the model's own offset, for picking. */
    private Matrix4f previewTransform(boolean toModel) {
        // Z 150 lifts the model in front of the background. The negative Y scale flips model up
        // onto GUI up, since GUI y grows downward.
        var matrix = new Matrix4f().translate(leftPos + PREVIEW_X + PREVIEW_W / 2f, topPos + PREVIEW_Y + PREVIEW_H / 2f, 150)
                .scale(PREVIEW_SCALE, -PREVIEW_SCALE, PREVIEW_SCALE)
                .rotateX(pitch * Mth.DEG_TO_RAD)
                .rotateY(yaw * Mth.DEG_TO_RAD);
        // Model coordinates run 0..1; centre them on the origin.
        return toModel ? matrix.translate(-.5f, -.5f, -.5f) : matrix;
    }

    private boolean overPreview(double mouseX, double mouseY) {
        return isHovering(PREVIEW_X, PREVIEW_Y, PREVIEW_W, PREVIEW_H, mouseX, mouseY);
    }

    /** The placement spot under a cursor, if the device is hit at all. */
    private Optional<StickerSpot> pick(double mouseX, double mouseY) {
        // The item renderer shifts the model by -0.5 itself, so picking adds that shift by hand to
        // hit the same surface that is drawn.
        return StickerPicker.pick(menu.device(), previewTransform(true), mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, TEXT, false);
        TitleUnderline.draw(graphics, titleLabelX, font.width(title), ACCENT);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, TEXT_MUTED, false);

        boolean takesStickers = Customization.takesStickers(menu.device());
        if (tab == WorkshopMenu.Tab.PARTS) {
            graphics.drawString(font, Component.translatable("gui.evmelia.workshop.parts"), COLUMN_X, LABEL_Y, TEXT_MUTED, false);
            graphics.drawString(font, Component.translatable("gui.evmelia.engraving"), COLUMN_X, ENGRAVING_LABEL_Y, TEXT_MUTED, false);
        } else if (tab == WorkshopMenu.Tab.STICKERS) {
            // The sticker count turns to the warning colour once the device is full.
            graphics.drawString(font, Component.translatable("gui.evmelia.workshop.stickers"), COLUMN_X, LABEL_Y, TEXT_MUTED, false);
            // The count turns WARN at the same cap clickOnPreview places up to.
            var count = stickers().size() + "/" + Customization.MAX_STICKERS;
            graphics.drawString(font, count, COLUMN_X + COLUMN_W - font.width(count), LABEL_Y,
                    !takesStickers ? TEXT_DIM : stickers().size() >= Customization.MAX_STICKERS ? WARN : TEXT_MUTED, false);
        }
        // The ? the preview help hangs off.
        graphics.drawString(font, "?", 71, TAB_Y, isHovering(69, 19, 8, 10, mouseX, mouseY) ? ACCENT : TEXT_DIM, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The paint controls first.
        if (tab == WorkshopMenu.Tab.PAINT && paint != null && button == 0 && paintClicked(mouseX, mouseY)) {
            return true;
        }

        // Presses on the preview are taken only with an empty hand, so a carried item still goes
        // to the slot logic.
        if (overPreview(mouseX, mouseY) && Customization.takesStickers(menu.device()) && menu.getCarried().isEmpty()) {
            setFocused(null);
            if (button == 1) { // right click resets the turn
                pitch = DEFAULT_PITCH;
                yaw = DEFAULT_YAW;
                return true;
            } else if (button == 0) {
                dragged = false;
                pressX = mouseX;
                pressY = mouseY;
                // Pressing on a sticker selects it for moving; shift always
                // turns the model instead.
                int hit = tab == WorkshopMenu.Tab.STICKERS && !Screen.hasShiftDown()
                        ? pick(mouseX, mouseY).map(spot -> StickerPicker.stickerAt(menu.device(), spot)).orElse(-1) : -1;
                if (hit >= 0) {
                    if (hit != selected) {
                        // Commit any pending resize of the previous selection first.
                        commitSize();
                        select(hit);
                    }
                    press = Press.STICKER;
                } else {
                    press = Press.VIEW;
                }
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** Field, hue, swatches — whatever the cursor is over, if anything. */
    private boolean paintClicked(double mouseX, double mouseY) {
        if (isHovering(COLUMN_X, FIELD_Y, COLUMN_W, FIELD_H, mouseX, mouseY)) {
            setFocused(null);
            press = Press.FIELD;
            pickFromField(mouseX, mouseY);
            return true;
        }
        if (isHovering(COLUMN_X, HUE_Y - 1, COLUMN_W, HUE_H + 2, mouseX, mouseY)) {
            setFocused(null);
            press = Press.HUE;
            pickHue(mouseX);
            return true;
        }
        for (int i = 0; i < SWATCHES.length; i++) {
            if (isHovering(COLUMN_X + i * 13, SWATCH_Y, SWATCH, SWATCH, mouseX, mouseY)) {
                setFocused(null);
                applyColour(SWATCHES[i], true);
                loadColour();
                return true;
            }
        }
        return false;
    }

    private void pickFromField(double mouseX, double mouseY) {
        saturation = Mth.clamp((float) (mouseX - leftPos - COLUMN_X) / (COLUMN_W - 1), 0f, 1f);
        // Brightness is inverted so the top row is 1 and the bottom row is 0.
        brightness = 1 - Mth.clamp((float) (mouseY - topPos - FIELD_Y) / (FIELD_H - 1), 0f, 1f);
        applyHsv(false);
    }

    private void pickHue(double mouseX) {
        hue = Mth.clamp((int) Math.floor(mouseX - leftPos - COLUMN_X), 0, COLUMN_W - 1) / (float) COLUMN_W;
        // A hue on a grey would show nothing; give it some saturation and brightness.
        if (saturation < .05f) {
            saturation = .8f;
            brightness = Math.max(brightness, .6f);
        }
        applyHsv(false);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && press != Press.NONE) {
            switch (press) {
                case FIELD -> pickFromField(mouseX, mouseY);
                case HUE -> pickHue(mouseX);
                default -> {
                    // Movement of more than CLICK_SLOP, 2 pixels, from the press point turns a
                    // click into a drag. A click on the view on release then selects or places,
                    // and a sticker press moves it.
                    if (!dragged && Math.hypot(mouseX - pressX, mouseY - pressY) > CLICK_SLOP) {
                        dragged = true;
                    }
                    if (dragged && press == Press.VIEW) {
                        // Yaw wraps to -180..180 while pitch stops at straight up or down, so the
                        // model never flips over.
                        yaw = Mth.wrapDegrees(yaw + (float) dragX * DRAG_DEGREES_PER_PIXEL);
                        pitch = Mth.clamp(pitch + (float) dragY * DRAG_DEGREES_PER_PIXEL, -90f, 90f);
                    } else if (dragged) {
                        // Move the selected sticker to the spot under the cursor.
                        pick(mouseX, mouseY).ifPresent(spot -> movedSpot = spot);
                    }
                }
            }
            return true;
        }
        // Drags go to the focused widget first, as with a held slider, before the container's own
        // drag handling.
        if (this.getFocused() != null && this.isDragging() && button == 0
                && this.getFocused().mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (press != Press.NONE && button == 0) {
            var released = press;
            press = Press.NONE;
            switch (released) {
                // One packet per drag: moves only update the local paint, and release sends the
                // final colour.
                case FIELD, HUE -> sendPaint(); // the colour is sent once, on release
                case STICKER -> {
                    if (dragged && movedSpot != null && selectedSticker() != null) {
                        PacketDistributor.sendToServer(StickerEditPayload.move(selected, movedSpot));
                        waitingSince = ticks;
                    }
                }
                case VIEW -> {
                    // An undragged press on the view behaves as a click. It is acted on at release
                    // so a turn that began here is not also a placement.
                    if (!dragged && tab == WorkshopMenu.Tab.STICKERS) {
                        clickOnPreview(mouseX, mouseY);
                    }
                }
                default -> {
                }
            }
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /** A click on the model places a sticker; a click beside it clears the selection. */
    private void clickOnPreview(double mouseX, double mouseY) {
        var spot = pick(mouseX, mouseY);
        // Only place when the supply has a picture and there's room left.
        boolean canStick = Customization.stickerPicture(menu.stickerSupply()).isPresent() && stickers().size() < Customization.MAX_STICKERS;
        if (spot.isPresent() && canStick) {
            commitSize();
            // The place payload carries no index, so the new sticker is assumed to be appended and
            // is selected now. The grace window keeps this index until the snapshot holds it.
            int index = stickers().size(); // the new sticker is appended
            PacketDistributor.sendToServer(StickerEditPayload.place(spot.get(), stickerWidth, stickerHeight));
            selected = index;
            movedSpot = null;
            waitingSince = ticks;
        } else if (spot.isEmpty()) {
            commitSize();
            selected = -1;
            movedSpot = null;
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (tab == WorkshopMenu.Tab.STICKERS && overPreview(mouseX, mouseY) && selectedSticker() != null && scrollY != 0) {
            // One notch is one slider step, an eighth of a block.
            float step = (float) Math.signum(scrollY) * 0.125f;
            float width = PlacedSticker.size(stickerWidth + step);
            // Height grows in proportion to width so the sticker keeps its shape. Width 2 and
            // height 1 scrolled up give 2.125 and 1.0625.
            float height = PlacedSticker.size(stickerHeight + step * stickerHeight / stickerWidth);
            setSize(width, height);
            // Each scroll notch is sent at once, unlike the sliders, which commit on release or on
            // a change of selection.
            commitSize();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Esc always closes, whatever has focus.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        for (var box : new EditBox[] { nameBox, linkBox, hexBox }) {
            // A focused box that can take input eats every key. That keeps Backspace from erasing
            // the selected sticker and keeps the inventory key from closing the screen while
            // typing.
            if (box.isFocused() && (box.keyPressed(keyCode, scanCode, modifiers) || box.canConsumeInput())) {
                return true;
            }
        }
        if (tab == WorkshopMenu.Tab.STICKERS && (keyCode == GLFW.GLFW_KEY_DELETE || keyCode == GLFW.GLFW_KEY_BACKSPACE) && selectedSticker() != null) {
            eraseSelected();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}

/*
 * Shows a device item held in a menu as a dashboard and sends its action buttons to the server.
 * renderBg draws the themed background, hints in empty slots, an enlarged item preview and gauge
 * bars. renderLabels draws the title, a cleanliness readout, text readouts and a status line. The
 * Layout picked once in the constructor decides which bars and readouts appear: power, liquid and
 * wear; an LED, liquid and wear; or the heat-stick session. init creates buttons by power mode and
 * by whether the device uses liquid, updateButtons sets their state and tooltips each tick, and
 * press sends the chosen id. renderLabels stores cleanlinessLeft, which gaugeTooltip reads in
 * render after super.render has drawn the labels.
 */
package com.evmelia.client.screen;

import com.mojang.blaze3d.vertex.PoseStack;
import com.evmelia.EvmeLia;
import com.evmelia.client.ClientLiquids;
import com.evmelia.client.EvmeLiaClient;
import com.evmelia.client.render.DeviceItemRenderer;
import com.evmelia.config.VapeConfig;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.DeviceSpec;
import com.evmelia.device.DeviceStatus;
import com.evmelia.device.LiquidHolder;
import com.evmelia.device.LiquidTank;
import com.evmelia.device.PartFamily;
import com.evmelia.device.PartSpec;
import com.evmelia.device.PowerMath;
import com.evmelia.device.Residue;
import com.evmelia.device.StickSession;
import com.evmelia.device.Volumes;
import com.evmelia.device.WearState;
import com.evmelia.item.HeatStickItem;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.menu.DeviceMenu;
import com.evmelia.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.HolderLookup;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Device dashboard: a large item preview on the left, gauges and readouts for power, liquid and
 * part wear (or the heat-stick session) on the right, a status line and the action buttons.
 */
public class DeviceScreen extends AbstractContainerScreen<DeviceMenu> {

    // ---- palette ----
    private static final int TEXT = 0xFFE5E7EB;
    private static final int TEXT_MUTED = 0xFF9A9AAB;
    private static final int TEXT_DIM = 0xFF5E5E70;
    private static final int GOOD = 0xFF4ADE80;
    private static final int WARNING = 0xFFFBBF24;
    private static final int ERROR = 0xFFF87171;
    private static final int ACCENT = 0xFF8B5CF6;
    /**
     * Track colour filled across each bar's full width before its value is drawn on top, so an
     * empty gauge still shows its outline.
     */
    private static final int BAR_TRACK = 0xFF0B0B10;
    /**
     * Zone colours for the power bar: fillRange paints the allowed range first, then the
     * recommended range over it.
     */
    private static final int ZONE_ALLOWED = 0xFF2A2A3A;
    private static final int ZONE_RECOMMENDED = 0xFF1F6B45;

    // ---- geometry ----
    private static final int PREVIEW_X = 8;
    private static final int PREVIEW_Y = 18;
    private static final int PREVIEW_W = 46;
    private static final int PREVIEW_H = 74;
    /**
     * Every bar and readout spans INFO_LEFT to INFO_RIGHT, so panel widths below are 102 px,
     * derived from these two values.
     */
    private static final int INFO_LEFT = 64;
    private static final int INFO_RIGHT = 166;
    private static final int HEADLINE_Y = 23;
    private static final int TOP_BAR_Y = 40;
    private static final int TOP_TEXT_Y = 48;
    private static final int MIDDLE_TEXT_Y = 59;
    private static final int MIDDLE_BAR_Y = 68;
    private static final int BOTTOM_TEXT_Y = 75;
    private static final int BOTTOM_BAR_Y = 84;
    /**
     * The power marker reaches 2 px above and below a bar, so it stands out from the zone fills.
     */
    private static final int BAR_HEIGHT = 4;
    /** Position of the error/status line. */
    private static final int STATUS_X = 60;
    private static final int STATUS_Y = 100;
    private static final int BUTTON_Y = 110;
    private static final int BUTTON_HEIGHT = 14;
    /** Texture u of the hint icons drawn in empty slots. */
    private static final int PART_HINT_U = 180;
    private static final int BOTTLE_HINT_U = 196;
    /**
     * Hint icons are drawn 1 px inside the slot, matching the 16 px slot interior less a 1 px
     * border.
     */
    private static final int HINT_SIZE = 14;

    /** Visual style per device kind: background texture and title accent. */
    enum Layout {
        /**
         * Each constant carries its accent colour, which is used only for the title underline.
         */
        POD_MOD(0xFF8B5CF6),
        CARTRIDGE(0xFF22D3EE),
        SLIM(0xFF34D399),
        HEATED(0xFFF59E0B);

        final int accent;

        Layout(int accent) {
            this.accent = accent;
        }

        /**
         * CARTRIDGE_POD devices split by part family: a STYLO_POD family gets the SLIM layout, any
         * other family gets CARTRIDGE.
         */
        static Layout of(DeviceSpec spec) {
            return switch (spec.kind()) {
                case COIL_POD -> POD_MOD;
                case CARTRIDGE_POD -> spec.partFamily() == PartFamily.STYLO_POD ? SLIM : CARTRIDGE;
                case HEATED_TOBACCO -> HEATED;
            };
        }

        /**
         * Path built from the lowercased constant name in the mod's namespace, e.g. SLIM gives
         * textures/gui/device_slim.png.
         */
        ResourceLocation texture() {
            return EvmeLia.id("textures/gui/device_" + name().toLowerCase(Locale.ROOT) + ".png");
        }
    }

    /**
     * Appended by drawClipped when text is too wide even at the smallest allowed scale.
     */
    private static final FormattedText ELLIPSIS = FormattedText.of("\u2026");

    /** Below this scale text is cut with an ellipsis instead of being shrunk. */
    private static final float MIN_TEXT_SCALE = 0.6f;
    /** Scale the liquid name may shrink to before the volume switches to its short form. */
    private static final float MIN_TEXT_SCALE_COMFORT = 0.8f;

    /** Right edge of the cleanliness readout. */
    private static final int CLEANLINESS_RIGHT = 168;

    /** Droplet icon, one row per entry: x offset, width. */
    private static final int DROP_WIDTH = 5;
    /**
     * Seven rows filled from the top of the title row; the widest row, 5 px, equals DROP_WIDTH,
     * which renderCleanliness uses to place the icon.
     */
    private static final int[][] DROP = {
            {2, 1}, {1, 3}, {1, 3}, {0, 5}, {0, 5}, {0, 5}, {1, 3}
    };

    /**
     * Wrap width for each gauge tooltip line; long lines break into several rows.
     */
    private static final int TOOLTIP_WIDTH = 200;

    /**
     * Chosen once from the menu's spec at construction and fixed for the screen's lifetime.
     */
    private final Layout layout;

    // ---- buttons ----
    private FlatButton powerDown, powerUp;
    /**
     * Only one of the two pairs is created in init: fill/drain for liquid devices, heat/clean
     * otherwise. The other pair stays null, and updateButtons uses these null checks to pick its
     * branches.
     */
    private FlatButton fillButton, drainButton, heatButton, cleanButton;

    /** Left edge of the cleanliness readout from the last label pass, -1 when none is shown. */
    private int cleanlinessLeft = -1;

    /**
     * The inventory label at y 126 sits just below the button row, which spans y 110 to 124.
     */
    public DeviceScreen(DeviceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.layout = Layout.of(menu.spec());
        this.imageWidth = 176;
        this.imageHeight = 218;
        this.titleLabelX = 8;
        this.titleLabelY = 7;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 126;
    }

    @Override
    protected void init() {
        super.init();
        DeviceSpec spec = menu.spec();

        // Power buttons only where the power can be changed (adjustable or stepped); shift picks the alternative button id.
        if (spec.powerMode() == DeviceSpec.PowerMode.ADJUSTABLE || spec.powerMode() == DeviceSpec.PowerMode.STEPPED) {
            // The id goes to the server-side menu through handleInventoryButtonClick. Shift sends
            // the fast ids.
            powerDown = addRenderableWidget(new FlatButton(leftPos + 122, topPos + 21, 20, BUTTON_HEIGHT, Component.literal("\u2212"), () ->
                    press(hasShiftDown() ? DeviceMenu.BUTTON_POWER_DOWN_FAST : DeviceMenu.BUTTON_POWER_DOWN)));
            powerUp = addRenderableWidget(new FlatButton(leftPos + 146, topPos + 21, 20, BUTTON_HEIGHT, Component.literal("+"), () ->
                    press(hasShiftDown() ? DeviceMenu.BUTTON_POWER_UP_FAST : DeviceMenu.BUTTON_POWER_UP)));
            // One Tooltip is shared by both buttons; its text depends on whether power moves in
            // steps or is freely adjustable.
            Tooltip hint = Tooltip.create(Component.translatable(spec.powerMode() == DeviceSpec.PowerMode.STEPPED
                    ? "gui.evmelia.power_step.tooltip" : "gui.evmelia.power_adjust.tooltip"));
            powerDown.setTooltip(hint);
            powerUp.setTooltip(hint);
        }

        if (spec.usesLiquid()) {
            // The id is picked at click time from the bottle then in the slot: water rinses, any
            // other bottle fills. So it follows the bottle even if the label from the last tick is
            // stale.
            fillButton = addRenderableWidget(new FlatButton(leftPos + STATUS_X, topPos + BUTTON_Y, 52, BUTTON_HEIGHT, Component.translatable("gui.evmelia.fill"), () ->
                    press(Residue.isWater(menu.bottle()) ? DeviceMenu.BUTTON_RINSE : DeviceMenu.BUTTON_FILL)));
            // Second button sits 56 px right of the first: 52 px width plus a 4 px gap, so the
            // pair spans the 108 px status width.
            drainButton = addRenderableWidget(new FlatButton(leftPos + STATUS_X + 56, topPos + BUTTON_Y, 52, BUTTON_HEIGHT, Component.translatable("gui.evmelia.drain"), () ->
                    press(DeviceMenu.BUTTON_DRAIN)));
        } else {
            // Devices without liquid get heat and thermal-clean actions in the same two positions.
            heatButton = addRenderableWidget(new FlatButton(leftPos + STATUS_X, topPos + BUTTON_Y, 52, BUTTON_HEIGHT, Component.translatable("gui.evmelia.heat"), () ->
                    press(DeviceMenu.BUTTON_HEAT)));
            cleanButton = addRenderableWidget(new FlatButton(leftPos + STATUS_X + 56, topPos + BUTTON_Y, 52, BUTTON_HEIGHT, Component.translatable("gui.evmelia.thermal_clean"), () ->
                    press(DeviceMenu.BUTTON_THERMAL_CLEAN)));
        }

        // Sets the button states at once so they are correct before the first containerTick.
        updateButtons();
    }

    /**
     * Only the id is sent; the server-side menu decides what the click does. Without a client or
     * game mode nothing is sent.
     */
    private void press(int buttonId) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
        }
    }

    @Override
    protected void containerTick() {
        // Button states are refreshed every client tick because the device, part and bottle can
        // change while the screen is open.
        super.containerTick();
        updateButtons();
    }

    /** Button states come from the same {@link DeviceStatus} checks the device logic uses. */
    private void updateButtons() {
        ItemStack device = menu.device();
        // With no device the buttons keep whatever state they had.
        if (device.isEmpty()) {
            return;
        }

        // powerUp is created together with powerDown, so it is non-null here too.
        if (powerDown != null) {
            DeviceSpec spec = menu.spec();
            int watts = DeviceLogic.effectiveWatts(device);
            if (spec.powerMode() == DeviceSpec.PowerMode.STEPPED) {
                // Stepped devices move along the settable steps list, e.g. steps [5, 10, 15] at 10
                // W give index 1 and both buttons active; at 15 W the up button is inactive.
                List<Integer> steps = DeviceLogic.settableSteps(device);
                powerDown.active = steps.indexOf(watts) > 0;
                powerUp.active = steps.indexOf(watts) < steps.size() - 1;
            } else {
                // Adjustable devices compare against the inclusive range, so at exactly the
                // minimum the down button is disabled.
                PowerMath.WattRange range = DeviceLogic.settableRange(device);
                powerDown.active = watts > range.min();
                powerUp.active = watts < range.max();
            }
        }

        // Fetched once and shared by the fill and drain checks below.
        Optional<LiquidHolder> holder = DeviceLogic.liquidHolder(device);
        if (fillButton != null) {
            // A water bottle turns the fill button into a rinse button; the label and tooltip
            // follow the same test that picks the id at click time.
            if (Residue.isWater(menu.bottle())) {
                DeviceStatus wash = DeviceLogic.checkRinse(device, menu.bottle());
                fillButton.setMessage(Component.translatable("gui.evmelia.rinse"));
                fillButton.active = wash.isReady();
                fillButton.setTooltip(Tooltip.create(wash.isReady()
                        ? Component.translatable("gui.evmelia.rinse.tooltip")
                        : statusLine(wash).text()));
            } else {
                // With no liquid holder the fill check reports NO_PART. registries() may be null
                // when no level is loaded.
                DeviceStatus fill = holder.map(h -> LiquidTank.checkFill(h, menu.bottle(), registries()))
                        .orElse(DeviceStatus.NO_PART);
                fillButton.setMessage(Component.translatable("gui.evmelia.fill"));
                fillButton.active = fill.isReady();
                fillButton.setTooltip(Tooltip.create(fill.isReady()
                        ? Component.translatable("gui.evmelia.fill.tooltip")
                        : fill.message()));
            }

            // Drain is checked against the bottle whatever it contains, including water.
            DeviceStatus drain = holder.map(h -> LiquidTank.checkDrain(h, menu.bottle())).orElse(DeviceStatus.NO_PART);
            drainButton.active = drain.isReady();
            drainButton.setTooltip(Tooltip.create(drain.isReady()
                    ? Component.translatable("gui.evmelia.drain.tooltip")
                    : drain.message()));
        }

        if (heatButton != null) {
            // Heat is allowed only for a fresh stick. The tooltip shows heat-up time in whole
            // seconds at 20 ticks each, truncating: 90 ticks shows 4.
            DeviceStatus heat = DeviceLogic.readiness(device, registries(), gameTime());
            boolean isFresh = heat == DeviceStatus.STICK_FRESH;
            heatButton.active = isFresh;
            heatButton.setTooltip(Tooltip.create(isFresh
                    ? Component.translatable("gui.evmelia.heat.tooltip", VapeConfig.heatUpTicks() / 20L)
                    : heat.message()));
        }

        if (cleanButton != null) {
            DeviceStatus heatClean = DeviceLogic.checkThermalCleaning(device);
            cleanButton.active = heatClean.isReady();
            cleanButton.setTooltip(Tooltip.create(heatClean.isReady()
                    ? Component.translatable("gui.evmelia.thermal_clean.tooltip")
                    : heatClean.message()));
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, widgets and labels. A gauge tooltip replaces the
        // usual slot tooltip when the mouse is over a gauge.
        super.render(graphics, mouseX, mouseY, partialTick);
        List<Component> gauge = gaugeTooltip(mouseX, mouseY);
        if (!gauge.isEmpty()) {
            // Each component is wrapped to TOOLTIP_WIDTH and the pieces are flattened into one
            // list of lines.
            List<FormattedCharSequence> wrapped = gauge.stream()
                    .flatMap(line -> font.split(line, TOOLTIP_WIDTH).stream())
                    .toList();
            graphics.renderTooltip(font, wrapped, mouseX, mouseY);
        } else {
            renderTooltip(graphics, mouseX, mouseY);
        }
    }

    // ------------------------------------------------------------------------------------
    // Background: texture, slot hints, preview and bars
    // ------------------------------------------------------------------------------------

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Draws the full panel from the top-left of the layout's texture. The hint icons come from
        // the same texture at u 180 and 196.
        graphics.blit(layout.texture(), leftPos, topPos, 0, 0, imageWidth, imageHeight);
        // Hint icons in the empty part and bottle slots.
        if (menu.part().isEmpty()) {
            graphics.blit(layout.texture(), leftPos + DeviceMenu.PART_X + 1, topPos + DeviceMenu.PART_Y + 1, PART_HINT_U, 0, HINT_SIZE, HINT_SIZE);
        }
        // The bottle hint shows only while the bottle slot is active.
        if (menu.getSlot(DeviceMenu.BOTTLE_SLOT).isActive() && menu.bottle().isEmpty()) {
            graphics.blit(layout.texture(), leftPos + DeviceMenu.BOTTLE_X + 1, topPos + DeviceMenu.BOTTLE_Y + 1, BOTTLE_HINT_U, 0, HINT_SIZE, HINT_SIZE);
        }

        // With no device, only the background and slot hints are drawn.
        ItemStack device = menu.device();
        if (device.isEmpty()) {
            return;
        }

        renderPreview(graphics, device);
        // The layout decides which gauges are drawn; HEATED replaces the power, liquid and wear
        // bars with the session bars.
        switch (layout) {
            case POD_MOD, CARTRIDGE -> {
                renderPowerBar(graphics, device);
                renderLiquidBar(graphics, device);
                renderWearBar(graphics, device);
            }
            case SLIM -> {
                renderLed(graphics, device);
                renderLiquidBar(graphics, device);
                renderWearBar(graphics, device);
            }
            case HEATED -> renderSessionBars(graphics, device);
        }
    }

    /** Draws the device item scaled up into the preview box. */
    private void renderPreview(GuiGraphics graphics, ItemStack device) {
        // 16 px times 4.375 gives a 70 px item. Centred in the 46 by 74 box, it starts 12 px left
        // of the box and 2 px below its top, and the scissor cuts off the sides.
        float scale = 4.375f;
        float size = 16f * scale;
        // The current LED colour is passed to the renderer together with the draw callback, which
        // does the actual drawing.
        DeviceItemRenderer.inMenuPreview(ledColor(device), () -> {
            graphics.enableScissor(leftPos + PREVIEW_X, topPos + PREVIEW_Y, leftPos + PREVIEW_X + PREVIEW_W, topPos + PREVIEW_Y + PREVIEW_H);
            PoseStack pose = graphics.pose();
            pose.pushPose();
            // Centre the scaled item in the box; the z offset cancels the scaling of the item's own z lift.
            pose.translate(leftPos + PREVIEW_X + (PREVIEW_W - size) / 2f, topPos + PREVIEW_Y + (PREVIEW_H - size) / 2f,
                    150f * (1f - scale));
            pose.scale(scale, scale, scale);
            graphics.renderItem(device, 0, 0);
            pose.popPose();
            graphics.disableScissor();
        });
    }

    /** Power bar: allowed zone, recommended zone and a marker at the current wattage. */
    private void renderPowerBar(GuiGraphics graphics, ItemStack device) {
        DeviceSpec spec = menu.spec();
        int x0 = leftPos + INFO_LEFT;
        int y0 = topPos + TOP_BAR_Y;
        int width = INFO_RIGHT - INFO_LEFT;
        // Only POD_MOD starts its scale at the device minimum; other layouts start at 0 W.
        int scaleMin = layout == Layout.POD_MOD ? spec.minWatts() : 0;
        // Keeps the span at least 1 W so the divisions below never divide by zero.
        int scaleMax = Math.max(scaleMin + 1, spec.maxWatts());

        graphics.fill(x0, y0, x0 + width, y0 + BAR_HEIGHT, BAR_TRACK);

        Optional<PartSpec> part = DeviceLogic.installedSpec(device);
        if (part.isPresent()) {
            // Adjustable devices show what can currently be set; others show the part's hard
            // limits.
            PowerMath.WattRange permitted = spec.powerMode() == DeviceSpec.PowerMode.ADJUSTABLE
                    ? DeviceLogic.settableRange(device)
                    : PowerMath.hardLimits(part.get());
            fillRange(graphics, x0, y0, width, scaleMin, scaleMax, permitted.min(), permitted.max(), ZONE_ALLOWED);
            fillRange(graphics, x0, y0, width, scaleMin, scaleMax, part.get().recommendedMin(), part.get().recommendedMax(), ZONE_RECOMMENDED);
        }
        int watts = DeviceLogic.effectiveWatts(device);
        // Maps watts onto the bar, e.g. scale 5 to 40 W, width 102 and 20 W gives round(102 × 15 /
        // 35) = 44 px from the left.
        int px = x0 + Math.round((float) (width * (watts - scaleMin)) / (scaleMax - scaleMin));
        // The marker is clamped into the bar, so out-of-scale wattages stick to an end.
        px = Math.max(x0, Math.min(x0 + width - 1, px));
        // Marker is 2 px wide and 8 px tall, coloured by how the wattage compares with the
        // recommended range.
        graphics.fill(px - 1, y0 - 2, px + 1, y0 + BAR_HEIGHT + 2, powerColor(device));
    }

    /**
     * Maps [from, to] watts to pixels. The start is clamped at scaleMin, the end at scaleMax and
     * the bar's right edge. Nothing is drawn when the mapped span is empty or inverted, such as a
     * range that starts above scaleMax. Example: scale 0 to 40 W, width 102 and range 10 to 20 W
     * give pixels 26 to 51.
     */
    private static void fillRange(GuiGraphics graphics, int x0, int y0, int width, int scaleMin, int scaleMax, int from, int to, int color) {
        int a = x0 + Math.round((float) (width * Math.max(0, from - scaleMin)) / (scaleMax - scaleMin));
        int b = x0 + Math.round((float) (width * Math.max(0, Math.min(scaleMax, to) - scaleMin)) / (scaleMax - scaleMin));
        if (b > a) {
            graphics.fill(a, y0, Math.min(b, x0 + width), y0 + BAR_HEIGHT, color);
        }
    }

    private void renderLiquidBar(GuiGraphics graphics, ItemStack device) {
        int x0 = leftPos + INFO_LEFT;
        int y0 = topPos + MIDDLE_BAR_Y;
        int width = INFO_RIGHT - INFO_LEFT;
        graphics.fill(x0, y0, x0 + width, y0 + BAR_HEIGHT, BAR_TRACK);
        Optional<LiquidHolder> holder = DeviceLogic.liquidHolder(device);
        Optional<LiquidContents> contents = holder.flatMap(LiquidHolder::contents);
        if (contents.isPresent()) {
            // At least 1 px whenever there are contents, so a nearly empty tank still shows a
            // sliver.
            int filled = Math.max(1, Math.round(width * holder.get().fraction()));
            graphics.fill(x0, y0, x0 + filled, y0 + BAR_HEIGHT, EvmeLiaClient.liquidTint(holder));
        }
    }

    private void renderWearBar(GuiGraphics graphics, ItemStack device) {
        int x0 = leftPos + INFO_LEFT;
        int y0 = topPos + BOTTOM_BAR_Y;
        int width = INFO_RIGHT - INFO_LEFT;
        graphics.fill(x0, y0, x0 + width, y0 + BAR_HEIGHT, BAR_TRACK);
        ItemStack part = menu.part();
        // A part that does not fit the device leaves the bar empty.
        if (!part.isEmpty() && DeviceLogic.fits(menu.spec(), part)) {
            int durability = DeviceLogic.durability(part);
            // Durability as a share of the maximum, e.g. half of MAX_DURABILITY fills 51 of 102
            // px.
            int filled = Math.round(width * durability / (float) WearState.MAX_DURABILITY);
            // The WearState colour is forced fully opaque before filling.
            graphics.fill(x0, y0, x0 + filled, y0 + BAR_HEIGHT, FastColor.ARGB32.opaque(WearState.of(durability).color()));
        }
    }

    private void renderLed(GuiGraphics graphics, ItemStack device) {
        int x = leftPos + INFO_LEFT;
        // The 8 px LED square starts 2 px above the top bar line and has a 1 px track border
        // around a 6 px coloured centre.
        int y = topPos + TOP_BAR_Y - 2;
        int rgb = ledColor(device);
        graphics.fill(x, y, x + 8, y + 8, BAR_TRACK);
        graphics.fill(x + 1, y + 1, x + 7, y + 7, rgb);
    }

    /** Heated tobacco: heat-up / session time on the top bar, puffs left on the middle bar. */
    private void renderSessionBars(GuiGraphics graphics, ItemStack device) {
        int x0 = leftPos + INFO_LEFT;
        int width = INFO_RIGHT - INFO_LEFT;
        // Read once; when no stick is installed the phase below is forced to FRESH, so this
        // session value is not used for drawing.
        StickSession session = DeviceLogic.installedPart(device)
                .getOrDefault(ModDataComponents.STICK_SESSION.get(), StickSession.FRESH);
        long time = gameTime();
        StickSession.Phase phase = DeviceLogic.installedPart(device).isEmpty() ? StickSession.Phase.FRESH : session.phase(time);

        int topY = topPos + TOP_BAR_Y;
        graphics.fill(x0, topY, x0 + width, topY + BAR_HEIGHT, BAR_TRACK);
        // Heating fills up as the remaining time shrinks; an active session empties. Example:
        // heatUpTicks 200 with 50 left gives 0.75. Math.max(1L, ...) guards a zero config value.
        float progress = switch (phase) {
            case HEATING -> 1f - (float) session.ticksRemaining(time) / Math.max(1L, VapeConfig.heatUpTicks());
            case ACTIVE -> (float) session.ticksRemaining(time) / Math.max(1L, VapeConfig.sessionTicks());
            default -> 0f;
        };
        int color = phase == StickSession.Phase.HEATING ? WARNING : GOOD;
        // Progress is clamped to 0..1 so a stale tick count cannot overdraw the bar.
        graphics.fill(x0, topY, x0 + Math.round(width * Math.max(0f, Math.min(1f, progress))), topY + BAR_HEIGHT, color);

        int puffY = topPos + MIDDLE_BAR_Y;
        graphics.fill(x0, puffY, x0 + width, puffY + BAR_HEIGHT, BAR_TRACK);
        // Puffs are shown only while a session is heating or running.
        if (phase == StickSession.Phase.ACTIVE || phase == StickSession.Phase.HEATING) {
            float left = (float) session.puffsLeft() / VapeConfig.puffsPerStick();
            graphics.fill(x0, puffY, x0 + Math.round(width * left), puffY + BAR_HEIGHT, ACCENT);
        }
    }

    // ------------------------------------------------------------------------------------
    // Foreground: title, readouts and the status line
    // ------------------------------------------------------------------------------------

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel corner, unlike renderBg, which adds
        // leftPos/topPos itself.
        ItemStack device = menu.device();
        OptionalInt condition = device.isEmpty() ? OptionalInt.empty() : DeviceLogic.residue(device);
        // Draws the readout first because the title width depends on where it starts; -1 records
        // that none is shown.
        cleanlinessLeft = condition.isPresent() ? renderCleanliness(graphics, condition.getAsInt()) : -1;

        // The title gives way to the cleanliness readout on the right.
        int titleSpace = (cleanlinessLeft >= 0 ? cleanlinessLeft - 4 : CLEANLINESS_RIGHT) - titleLabelX;
        drawClipped(graphics, title, titleLabelX, titleLabelY, titleSpace, TEXT);
        // The underline is as wide as the title, but no wider than the space the title was given.
        TitleUnderline.draw(graphics, titleLabelX, Math.min(font.width(title), titleSpace), layout.accent);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, TEXT_MUTED, false);

        // Title and inventory label appear even without a device; the readouts and status line
        // need one.
        if (device.isEmpty()) {
            return;
        }

        switch (layout) {
            case POD_MOD, CARTRIDGE -> {
                renderPowerText(graphics, device);
                renderLiquidText(graphics, device);
                renderWearText(graphics);
            }
            case SLIM -> {
                renderBigWatts(graphics, device, TEXT, "gui.evmelia.fixed");
                // LED description starts at x 76, past the 8 px LED and a 4 px gap, and its 90 px
                // width ends at INFO_RIGHT.
                drawClipped(graphics, Component.translatable(ledKey(device)), 76, TOP_BAR_Y, 90, TEXT_MUTED);
                renderLiquidText(graphics, device);
                renderWearText(graphics);
            }
            case HEATED -> renderSessionText(graphics, device);
        }

        // The status line gets 108 px, the same span as the two action buttons below it.
        StatusLine status = status(device);
        drawClipped(graphics, status.text(), STATUS_X, STATUS_Y, 108, status.color());
    }

    /**
     * Cleanliness percentage with a droplet icon, right-aligned in the title row.
     * @return the left edge of the drawn readout
     */
    private int renderCleanliness(GuiGraphics graphics, int residue) {
        String text = Residue.cleanliness(residue);
        int color = FastColor.ARGB32.opaque(Residue.color(residue));
        // Text is right-aligned to x 168, and the drop sits DROP_WIDTH + 2 px to its left.
        // Example: text 20 px wide starts at 148, and the drop at 141, which is returned.
        int textX = CLEANLINESS_RIGHT - font.width(text);
        graphics.drawString(font, text, textX, titleLabelY, color, false);
        // a drop to the left of the number, coloured like the residue.
        int drop = textX - DROP_WIDTH - 2;
        for (int row = 0; row < DROP.length; row++) {
            int rx = drop + DROP[row][0];
            // Each DROP row is a 1 px tall fill at its offset and width, stacked down from the
            // title row.
            graphics.fill(rx, titleLabelY + row, rx + DROP[row][1], titleLabelY + row + 1, color);
        }
        return drop;
    }

    private void renderPowerText(GuiGraphics graphics, ItemStack device) {
        DeviceSpec spec = menu.spec();
        // A null badge means no tag; only automatic devices show one.
        renderBigWatts(graphics, device, powerColor(device),
                spec.powerMode() == DeviceSpec.PowerMode.AUTOMATIC ? "gui.evmelia.auto" : null);

        // Recommended range of the installed part, otherwise the device's own range.
        Optional<PartSpec> part = DeviceLogic.installedSpec(device);
        // With a part, shows its recommended range clamped to the device. Without one, automatic
        // devices show only their maximum and the others their full range.
        Component range = part.map(p -> Component.translatable("gui.evmelia.watts_range", recommendedMin(p), recommendedMax(p)))
                .orElseGet(() -> spec.powerMode() == DeviceSpec.PowerMode.AUTOMATIC
                        ? Component.translatable("gui.evmelia.watts_max", spec.maxWatts())
                        : Component.translatable("gui.evmelia.watts_range", spec.minWatts(), spec.maxWatts()));
        // The range is right-aligned and drawn unclipped; the label takes what is left minus a 4
        // px gap.
        int rangeWidth = font.width(range);
        graphics.drawString(font, range, INFO_RIGHT - rangeWidth, TOP_TEXT_Y, part.isPresent() ? GOOD : TEXT_MUTED, false);
        drawClipped(graphics, Component.translatable(part.isPresent() ? "gui.evmelia.optimal" : "gui.evmelia.device"),
                INFO_LEFT, TOP_TEXT_Y, INFO_RIGHT - INFO_LEFT - rangeWidth - 4, TEXT_MUTED);
    }

    /** The wattage at double size, with an optional tag on the right. */
    private void renderBigWatts(GuiGraphics graphics, ItemStack device, int color, @Nullable String badge) {
        PoseStack pose = graphics.pose();
        pose.pushPose();
        // Translate then scale 2×, so the text starts at (64, 21) and each glyph is doubled; the
        // badge at y 26 is drawn at normal size.
        pose.translate(INFO_LEFT, 21, 0);
        pose.scale(2, 2, 1);
        graphics.drawString(font, DeviceLogic.effectiveWatts(device) + "W", 0, 0, color, false);
        pose.popPose();

        if (badge != null) {
            Component tag = Component.translatable(badge);
            graphics.drawString(font, tag, INFO_RIGHT - font.width(tag), 26, TEXT_MUTED, false);
        }
    }

    private void renderLiquidText(GuiGraphics graphics, ItemStack device) {
        Optional<LiquidHolder> holder = DeviceLogic.liquidHolder(device);
        // No liquid holder: a dim hint takes the whole row.
        if (holder.isEmpty()) {
            drawClipped(graphics, Component.translatable("gui.evmelia.no_cartridge_liquid"),
                    INFO_LEFT, MIDDLE_TEXT_Y, INFO_RIGHT - INFO_LEFT, TEXT_DIM);
            return;
        }

        Optional<LiquidContents> contents = holder.get().contents();
        Component name = contents.map(this::liquidName).orElseGet(() -> Component.translatable("gui.evmelia.tank_empty"));
        // Full form amount/capacity in ml, e.g. "1.5/2 ml", shortened below if the name needs the
        // room.
        Component volume = Component.literal(Volumes.ml(holder.get().amount()) + "/" + Volumes.ml(holder.get().capacity()) + " ml");
        // A long name would shrink too much next to the full volume: fall back to the short volume form.
        if (font.width(name) > (INFO_RIGHT - INFO_LEFT - font.width(volume) - 4) / MIN_TEXT_SCALE_COMFORT) {
            volume = Component.translatable("gui.evmelia.ml", shortVolume(holder.get().amount()));
        }
        // Measured after the switch, so the name gets the room the short form frees.
        int volumeWidth = font.width(volume);

        graphics.drawString(font, volume, INFO_RIGHT - volumeWidth, MIDDLE_TEXT_Y, TEXT_MUTED, false);
        // The liquid's own colour lightened 30% toward white; an empty tank uses the dim text
        // colour.
        int tint = contents.map(resolved -> lighten(ClientLiquids.argbColor(resolved), 0.3f)).orElse(TEXT_DIM);
        drawClipped(graphics, name, INFO_LEFT, MIDDLE_TEXT_Y, INFO_RIGHT - INFO_LEFT - volumeWidth - 4, tint);
    }

    private void renderWearText(GuiGraphics graphics) {
        ItemStack part = menu.part();
        // The part family's type name, lowercased, becomes the suffix of translation keys such as
        // gui.evmelia.no_<type>.
        String kind = menu.spec().partFamily().type().name().toLowerCase(Locale.ROOT);
        if (part.isEmpty()) {
            drawClipped(graphics, Component.translatable("gui.evmelia.no_" + kind),
                    INFO_LEFT, BOTTOM_TEXT_Y, INFO_RIGHT - INFO_LEFT, TEXT_DIM);
            return;
        }
        int durability = DeviceLogic.durability(part);
        WearState condition = WearState.of(durability);
        // The percentage is right-aligned in the wear colour, and the short part name fills the
        // rest of the row.
        Component percent = Component.literal(WearState.percent(durability));
        int percentWidth = font.width(percent);
        graphics.drawString(font, percent, INFO_RIGHT - percentWidth, BOTTOM_TEXT_Y, FastColor.ARGB32.opaque(condition.color()), false);
        drawClipped(graphics, shortPartName(part), INFO_LEFT, BOTTOM_TEXT_Y, INFO_RIGHT - INFO_LEFT - percentWidth - 4, TEXT);
    }

    /** Lower edge of the recommended range, clamped to the device's range on adjustable devices. */
    private int recommendedMin(PartSpec part) {
        DeviceSpec spec = menu.spec();
        // Example: device 5 to 40 W and part 30 to 50 W give 30 here and 40 from recommendedMax; a
        // part at 45 to 60 W gives 40 for both.
        return spec.powerMode() == DeviceSpec.PowerMode.ADJUSTABLE
                ? Math.max(spec.minWatts(), Math.min(spec.maxWatts(), part.recommendedMin()))
                : part.recommendedMin();
    }

    /** Upper edge of the recommended range, clamped to the device's range on adjustable devices. */
    private int recommendedMax(PartSpec part) {
        DeviceSpec spec = menu.spec();
        // The lower bound is recommendedMin, so the clamped range is never inverted.
        return spec.powerMode() == DeviceSpec.PowerMode.ADJUSTABLE
                ? Math.max(recommendedMin(part), Math.min(spec.maxWatts(), part.recommendedMax()))
                : part.recommendedMax();
    }

    /** The ".short" translation of the part's name if there is one, otherwise its full name. */
    private static Component shortPartName(ItemStack part) {
        String key = part.getDescriptionId() + ".short";
        // Checks the current language for the key before using it, so a missing entry never shows
        // as a raw key.
        return Language.getInstance().has(key) ? Component.translatable(key) : part.getHoverName();
    }

    /** Volume in millilitres: one decimal from 1 ml up, two below. */
    private static String shortVolume(int microlitres) {
        // Example: 1500 gives "1.5", and 250 gives "0.25".
        return String.format(Locale.ROOT, microlitres >= 1000 ? "%.1f" : "%.2f", microlitres / 1000.0);
    }

    private void renderSessionText(GuiGraphics graphics, ItemStack device) {
        ItemStack stick = DeviceLogic.installedPart(device);
        long time = gameTime();
        StickSession session = stick.getOrDefault(ModDataComponents.STICK_SESSION.get(), StickSession.FRESH);
        // A null phase stands for no stick installed; the switch below handles it with case null.
        @Nullable StickSession.Phase phase = stick.isEmpty() ? null : session.phase(time);

        Component headline = phase == null
                ? Component.translatable("gui.evmelia.stick.none")
                : Component.translatable("gui.evmelia.stick." + phase.name().toLowerCase(Locale.ROOT));
        // case null is needed here: a switch on a null value without it throws
        // NullPointerException.
        int color = switch (phase) {
            case null -> TEXT_DIM;
            case HEATING -> WARNING;
            case ACTIVE -> GOOD;
            case FRESH -> TEXT;
            case SPENT -> ERROR;
        };
        // Headline scaled up to 1.5x, less if it would not fit the panel.
        int panelWidth = INFO_RIGHT - INFO_LEFT;
        // Example: a 102 px panel and an 80 px headline give a scale of 1.275.
        float headlineScale = Math.min(1.5f, (float) panelWidth / Math.max(1, font.width(headline)));
        PoseStack pose = graphics.pose();
        pose.pushPose();
        // Shifts the headline down by half the height lost versus 1.5×; with a line height of 9
        // and scale 1.275 that is about 1 px.
        pose.translate(INFO_LEFT, 21 + font.lineHeight * (1.5f - headlineScale) / 2, 0);
        pose.scale(headlineScale, headlineScale, 1);
        graphics.drawString(font, headline, 0, 0, color, false);
        pose.popPose();

        if (phase == StickSession.Phase.HEATING || phase == StickSession.Phase.ACTIVE) {
            // Rounds up to whole seconds, so 21 ticks show 0:02 and 20 ticks 0:01. Example: 75
            // seconds format as 1:15.
            long seconds = (session.ticksRemaining(time) + 19) / 20;
            Component countdown = Component.translatable(phase == StickSession.Phase.HEATING
                            ? "gui.evmelia.stick.heat_left" : "gui.evmelia.stick.time_left",
                    String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60));
            drawClipped(graphics, countdown, INFO_LEFT, TOP_TEXT_Y, panelWidth, TEXT_MUTED);
            drawClipped(graphics, Component.translatable("gui.evmelia.stick.puffs",
                            session.puffsLeft(), VapeConfig.puffsPerStick()),
                    INFO_LEFT, MIDDLE_TEXT_Y, panelWidth, TEXT_MUTED);
        } else {
            // No running session: show the configured session limits.
            drawClipped(graphics, Component.translatable("gui.evmelia.stick.limits",
                            VapeConfig.puffsPerStick(), VapeConfig.sessionTicks() / 1200L),
                    INFO_LEFT, TOP_TEXT_Y, panelWidth, TEXT_DIM);
        }

        if (!stick.isEmpty()) {
            // A stick counts as spent if the item itself says so or its session has reached SPENT.
            drawClipped(graphics, Component.translatable(HeatStickItem.isSpent(stick) || phase == StickSession.Phase.SPENT
                            ? "gui.evmelia.stick.name_spent" : "gui.evmelia.stick.name"),
                    INFO_LEFT, BOTTOM_TEXT_Y, INFO_RIGHT - INFO_LEFT, TEXT);
        }
    }

    /**
     * The status line at the bottom: bottle actions first (rinse, fill, drain), then a worn part,
     * then a clogged device, and finally the device's readiness.
     */
    private StatusLine status(ItemStack device) {
        // Checks run in order and the first match wins, so a bottle message hides part and
        // clogging warnings.
        Optional<LiquidHolder> holder = DeviceLogic.liquidHolder(device);
        ItemStack bottle = menu.bottle();
        // A water bottle always decides the line, whether or not rinsing is possible.
        if (Residue.isWater(bottle)) {
            DeviceStatus wash = DeviceLogic.checkRinse(device, bottle);
            return wash.isReady()
                    ? new StatusLine(Component.translatable("status.evmelia.ready_to_rinse"), GOOD)
                    : statusLine(wash);
        }
        if (holder.isPresent() && LiquidTank.isBottle(bottle)) {
            DeviceStatus pour = LiquidTank.checkFill(holder.get(), bottle, registries());
            if (pour.isReady()) {
                return new StatusLine(Component.translatable("status.evmelia.ready_to_fill"), GOOD);
            }
            // An empty bottle cannot fill, but if the tank can be drained into it, that is shown
            // as ready to drain.
            if (pour == DeviceStatus.EMPTY_BOTTLE && LiquidTank.checkDrain(holder.get(), bottle).isReady()) {
                return new StatusLine(Component.translatable("status.evmelia.ready_to_drain"), GOOD);
            }
            // A full holder is not reported; the line falls through to the wear, clogging and
            // readiness checks.
            if (pour != DeviceStatus.HOLDER_FULL) {
                return statusLine(pour);
            }
        }
        DeviceStatus readiness = DeviceLogic.readiness(device, registries(), gameTime());
        // The worn warning replaces "ready" only for devices that are otherwise ready and are not
        // heated tobacco.
        if (readiness.isReady() && menu.spec().kind() != DeviceSpec.DeviceKind.HEATED_TOBACCO) {
            ItemStack part = menu.part();
            if (DeviceLogic.durability(part) < WearState.WORN_BELOW) {
                return new StatusLine(Component.translatable("gui.evmelia.worn_" + partType()), WARNING);
            }
        }
        OptionalInt condition = DeviceLogic.residue(device);
        // A heated-tobacco device with no stick is still worth a clogging warning.
        boolean emptyHolder = menu.spec().kind() == DeviceSpec.DeviceKind.HEATED_TOBACCO && readiness == DeviceStatus.NO_PART;
        // Clogging is reported only from CLOGGED_FROM upward, and only when it would not hide
        // another readiness problem, apart from the missing-stick case.
        if (condition.isPresent() && condition.getAsInt() >= Residue.CLOGGED_FROM && (readiness.isReady() || emptyHolder)) {
            return new StatusLine(Component.translatable("gui.evmelia.clogged_" + residuePlace()), WARNING);
        }
        return statusLine(readiness);
    }

    /** Maps a {@link DeviceStatus} to its text and colour: OK - green, INFO - muted, WARNING - yellow, ERROR - red. */
    private StatusLine statusLine(DeviceStatus status) {
        // Exhaustive over the severities, so a new severity would fail to compile here.
        int color = switch (status.severity()) {
            case OK -> GOOD;
            case INFO -> TEXT_MUTED;
            case WARNING -> WARNING;
            case ERROR -> ERROR;
        };
        // Missing and broken parts get type-specific keys such as gui.evmelia.install_<type>;
        // other statuses use their own message.
        Component text = switch (status) {
            case NO_PART -> Component.translatable("gui.evmelia.install_" + partType());
            case PART_BROKEN -> Component.translatable("gui.evmelia.broken_" + partType());
            default -> status.message();
        };
        return new StatusLine(text, color);
    }

    private String partType() {
        // Lowercased enum name of the part type, used as a translation key suffix.
        return menu.spec().partFamily().type().name().toLowerCase(Locale.ROOT);
    }

    private String residuePlace() {
        return Residue.place(menu.spec().partFamily().type());
    }

    /** Detail tooltips for the cleanliness readout and the power, liquid and wear rows. */
    private List<Component> gaugeTooltip(int mouseX, int mouseY) {
        // An empty list tells render to fall back to the normal slot tooltip.
        List<Component> out = new ArrayList<>();

        ItemStack device = menu.device();
        if (device.isEmpty()) {
            return out;
        }

        OptionalInt condition = DeviceLogic.residue(device);
        // cleanlinessLeft is set by the label pass; -1 means no readout was drawn, so it cannot be
        // hovered.
        if (condition.isPresent() && cleanlinessLeft >= 0) {
            // Hit box runs from the drop to the readout's right edge, starting 1 px above the
            // title row, in panel-relative coordinates.
            if (isHovering(cleanlinessLeft, titleLabelY - 1, CLEANLINESS_RIGHT - cleanlinessLeft, font.lineHeight + 1, mouseX, mouseY)) {
                int residue = condition.getAsInt();
                out.add(Component.translatable("tooltip.evmelia.cleanliness_" + residuePlace(), Residue.cleanliness(residue), Residue.stateName(residue))
                        .withStyle(style -> style.withColor(Residue.color(residue))));
                out.add(Component.translatable("gui.evmelia.residue_effect_" + residuePlace()).withStyle(style -> style.withColor(TEXT_MUTED)));
                out.add(Component.translatable("gui.evmelia.cleaning_hint_" + residuePlace()).withStyle(style -> style.withColor(TEXT_MUTED)));
                // Returns early so the cleanliness tooltip never mixes with a gauge tooltip.
                return out;
            }
        }

        // Heated devices get only the cleanliness tooltip.
        if (layout == Layout.HEATED) {
            return out;
        }

        int width = INFO_RIGHT - INFO_LEFT;
        // power: effective + recommended + full allowed range + key
        if (layout != Layout.SLIM && isHovering(INFO_LEFT, TOP_BAR_Y - 2, width, BAR_HEIGHT + 4, mouseX, mouseY)) {
            out.add(Component.translatable("gui.evmelia.power_line", DeviceLogic.effectiveWatts(device)));
            DeviceLogic.installedSpec(device).ifPresent(part -> {
                out.add(Component.translatable("gui.evmelia.recommended", recommendedMin(part), recommendedMax(part))
                        .withStyle(style -> style.withColor(GOOD)));
                PowerMath.WattRange range = menu.spec().powerMode() == DeviceSpec.PowerMode.ADJUSTABLE
                        ? DeviceLogic.settableRange(device)
                        : PowerMath.hardLimits(part);
                out.add(Component.translatable("gui.evmelia.allowed", range.min(), range.max())
                        .withStyle(style -> style.withColor(TEXT_MUTED)));
            });
            out.add(Component.translatable("gui.evmelia.power_balance")
                    .withStyle(style -> style.withColor(TEXT_DIM)));
        } else if (isHovering(INFO_LEFT, MIDDLE_TEXT_Y, width, 13, mouseX, mouseY)) {
            DeviceLogic.liquidHolder(device).ifPresent(holder -> {
                out.add(holder.contents().map(this::liquidName).orElseGet(() -> Component.translatable("gui.evmelia.tank_empty")));
                // The mix composition line appears only when the contents carry a mix.
                holder.contents().flatMap(LiquidContents::mix).ifPresent(mix ->
                        out.add(mix.composition().withStyle(style -> style.withColor(TEXT_MUTED))));
                out.add(Component.literal(Volumes.ml(holder.amount()) + " / " + Volumes.ml(holder.capacity()) + " ml"));
            });
        } else if (isHovering(INFO_LEFT, BOTTOM_TEXT_Y, width, 13, mouseX, mouseY)) {
            ItemStack part = menu.part();
            if (!part.isEmpty()) {
                int durability = DeviceLogic.durability(part);
                WearState state = WearState.of(durability);
                out.add(part.getHoverName());
                out.add(Component.translatable("tooltip.evmelia.condition", WearState.percent(durability), state.displayName())
                        .withStyle(style -> style.withColor(state.color())));
                out.add(Component.translatable("gui.evmelia.wear_hint")
                        .withStyle(style -> style.withColor(TEXT_DIM)));
            }
        }
        return out;
    }

    /** Colour of the wattage: green within the recommended range, yellow below it, red above it. */
    private int powerColor(ItemStack device) {
        // Without a part there is no range to judge, so the plain text colour is used.
        Optional<PartSpec> part = DeviceLogic.installedSpec(device);
        if (part.isEmpty()) {
            return TEXT;
        }
        int watts = DeviceLogic.effectiveWatts(device);
        // Compares with the part's raw recommended range, not the clamped one shown in the text.
        // Example: range 20 to 30 W at 35 W gives red, and at 15 W yellow.
        if (watts > part.get().recommendedMax()) {
            return ERROR;
        }
        return watts < part.get().recommendedMin() ? WARNING : GOOD;
    }

    /** Status LED: red on an error, yellow when not ready or the liquid is below a quarter, green otherwise. */
    private int ledColor(ItemStack device) {
        // Not ready: red for ERROR severity, yellow for anything else. When ready, a device
        // without a liquid holder counts as 0 full and shows yellow.
        DeviceStatus readiness = DeviceLogic.readiness(device, registries(), gameTime());
        if (!readiness.isReady()) {
            return readiness.severity() == DeviceStatus.Severity.ERROR ? ERROR : WARNING;
        }
        float fuel = DeviceLogic.liquidHolder(device).map(LiquidHolder::fraction).orElse(0f);
        return fuel < 0.25f ? WARNING : GOOD;
    }

    private String ledKey(ItemStack device) {
        int color = ledColor(device);
        // Maps back from the colour constant, which works because ledColor returns only these
        // three values.
        return color == GOOD ? "gui.evmelia.led.green"
                : color == WARNING ? "gui.evmelia.led.yellow" : "gui.evmelia.led.red";
    }

    private Component liquidName(LiquidContents contents) {
        // Contents the client cannot resolve show a short "unknown" name instead of their display
        // name.
        return ClientLiquids.resolve(contents).isPresent()
                ? contents.displayName()
                : Component.translatable("liquid.evmelia.unknown_short");
    }

    /**
     * Draws text within {@code maxWidth}: as is if it fits, scaled down to {@link #MIN_TEXT_SCALE},
     * and below that cut with an ellipsis.
     */
    private void drawClipped(GuiGraphics graphics, Component text, int x, int y, int maxWidth, int color) {
        // A zero or negative width, e.g. a title squeezed out by the readout, draws nothing.
        if (maxWidth <= 0) {
            return;
        }
        int width = font.width(text);
        // Example with maxWidth 60: text 80 px wide scales to 0.75, while text 120 px wide gives
        // 0.5, below 0.6, and is cut with an ellipsis instead.
        if (width <= maxWidth) {
            graphics.drawString(font, text, x, y, color, false);
        } else if ((float) maxWidth / width >= MIN_TEXT_SCALE) {
            float scale = (float) maxWidth / width;
            PoseStack pose = graphics.pose();
            pose.pushPose();
            // Moves the shrunken text down by half the height it loses, keeping it centred on the
            // row.
            pose.translate(x, y + font.lineHeight * (1 - scale) / 2, 0);
            pose.scale(scale, scale, 1);
            graphics.drawString(font, text, 0, 0, color, false);
            pose.popPose();
        } else {
            // Keeps as much text as fits beside the ellipsis; the Math.max stops a negative width
            // when the ellipsis alone is wider.
            FormattedText clipped = font.substrByWidth(text, Math.max(0, maxWidth - font.width(ELLIPSIS)));
            // Visual ordering is needed to draw the cut text as a single character sequence in
            // display order.
            FormattedCharSequence line = Language.getInstance().getVisualOrder(FormattedText.composite(clipped, ELLIPSIS));
            graphics.drawString(font, line, x, y, color, false);
        }
    }

    @Nullable
    private HolderLookup.Provider registries() {
        // Null when there is no client or level; the result is passed straight to the checks,
        // which get null in that case.
        return minecraft != null && minecraft.level != null ? minecraft.level.registryAccess() : null;
    }

    private long gameTime() {
        // Without a level, time is 0, so session phases and countdowns are computed as at tick 0.
        return minecraft != null && minecraft.level != null ? minecraft.level.getGameTime() : 0;
    }

    /** Moves each colour channel towards white by {@code fraction}; the result is opaque. */
    private static int lighten(int argb, float fraction) {
        // The alpha channel is dropped and the result forced opaque. Example: a red of 55 with
        // fraction 0.3 becomes 55 + 60 = 115.
        int red = (argb >> 16) & 0xFF;
        int green = (argb >> 8) & 0xFF;
        int blue = argb & 0xFF;
        red += Math.round((255 - red) * fraction);
        green += Math.round((255 - green) * fraction);
        blue += Math.round((255 - blue) * fraction);
        return FastColor.ARGB32.color(255, red, green, blue);
    }

    /**
     * Text and colour for the status line and for failed-rinse tooltips, produced by status() and
     * statusLine().
     */
    private record StatusLine(Component text, int color) {
    }
}

package com.evmelia.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.evmelia.EvmeLia;
import com.evmelia.client.ClientLiquids;
import com.evmelia.client.PowerOnFlash;
import com.evmelia.customization.DevicePaint;
import com.evmelia.customization.DripTip;
import com.evmelia.customization.ResinPalette;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.DeviceSpec;
import com.evmelia.device.DeviceStatus;
import com.evmelia.device.LiquidHolder;
import com.evmelia.device.PartSpec;
import com.evmelia.device.StickSession;
import com.evmelia.device.Volumes;
import com.evmelia.item.DeviceItem;
import com.evmelia.item.HeatStickItem;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * The {@code builtin/entity} renderer behind every device item. It layers the body, resin panel,
 * drip tip, stickers and installed part models, then the live overlays read from the stack: the
 * liquid fill scaled by the tank level, the LED and the text on the screen.
 */
public class DeviceItemRenderer extends BlockEntityWithoutLevelRenderer {

    private static DeviceItemRenderer instance;
    /**
     * The single grey level used for each channel of an unlit LED.
     */
    private static final float DIM_LED = 0.16F;
    /** True only while an inventory/menu preview is drawing (see {@link #inMenuPreview}). */
    private static boolean menuPreview;
    /** The 0xRRGGBB colour PUFF LEDs show during a menu preview. */
    private static int menuPreviewLed;

    /**
     * Flag an inventory-menu preview for the duration of {@code drawing}: PUFF LEDs show lit in
     * {@code ledRgb} and the power-on greeting is not shown.
     *
     * @param ledRgb the 0xRRGGBB colour the preview LED glows
     */
    public static void inMenuPreview(int ledRgb, Runnable drawing) {
        menuPreview = true;
        // Any alpha byte is dropped; only the RGB part is kept.
        menuPreviewLed = ledRgb & 0xFFFFFF;
        try {
            drawing.run();
        } finally {
            // This is reset in finally so a throwing draw cannot leave later frames in preview
            // mode. A nested call clears the flag as soon as it returns.
            menuPreview = false;
        }
    }
    /**
     * Reused on every LED draw and reseeded before each query.
     */
    private final RandomSource random = RandomSource.create();

    private DeviceItemRenderer(Minecraft mc) {
        super(mc.getBlockEntityRenderDispatcher(), mc.getEntityModels());
    }

    public static DeviceItemRenderer get() {
        if (instance == null) instance = new DeviceItemRenderer(Minecraft.getInstance());
        return instance;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext ctx, PoseStack pose,
                             MultiBufferSource buffers, int light, int overlay) {
        // Items that are not devices, and specs without visuals, draw nothing.
        if (!(stack.getItem() instanceof DeviceItem item)) return;
        DeviceSpec spec = item.spec();
        DeviceVisuals visuals = DeviceVisuals.get(spec.id());
        if (visuals == null) return;
        Minecraft mc = Minecraft.getInstance();
        ItemRenderer itemRenderer = mc.getItemRenderer();
        ModelManager models = mc.getModelManager();
        // All model layers share one translucent consumer, with the glint applied when the stack
        // has foil.
        VertexConsumer consumer = ItemRenderer.getFoilBufferDirect(buffers, Sheets.translucentItemSheet(),
                true, stack.hasFoil());

        String coating = coating(stack);
        itemRenderer.renderModelLists(models.getModel(visuals.body(coating)),
                stack, light, overlay, pose, consumer);
        if (visuals.panel().isPresent()) {
            DeviceVisuals.Panel panel = visuals.panel().get();
            itemRenderer.renderModelLists(models.getModel(panelModel(panel, stack)),
                    stack, light, overlay, pose, consumer);
        }
        if (visuals.tip().isPresent()) {
            renderTip(visuals.tip().get(), stack, coating, itemRenderer, models, pose, consumer,
                    light, overlay);
        }
        // Photo stickers come back as deferred draws and run at the very end, so they land on top
        // of every other layer.
        List<Runnable> photos = StickerRenderer.render(stack, StickerSurfaces.of(stack), pose,
                buffers, consumer, light, overlay);
        ItemStack pod = DeviceLogic.installedPart(stack);
        if (!pod.isEmpty() && visuals.part().isPresent()) {
            DeviceVisuals.Part part = visuals.part().get();
            // A stick counts as spent if it is flagged spent or its session has reached SPENT. A
            // missing variant falls back to the part's base model.
            ModelResourceLocation model = (HeatStickItem.isSpent(pod) || isSessionOver(pod))
                    ? part.variants().getOrDefault("spent", part.model())
                    : part.variants().getOrDefault("fresh", part.model());
            itemRenderer.renderModelLists(models.getModel(model), stack, light, overlay, pose, consumer);
        }
        if (visuals.liquid().isPresent()) {
            renderLiquid(visuals.liquid().get(), stack, itemRenderer, models, pose, consumer,
                    light, overlay);
        }
        if (visuals.led().isPresent()) {
            renderLed(visuals.led().get(), stack, pod, models, pose, consumer, light, overlay);
        }
        if (visuals.screen().isPresent()) {
            renderScreen(visuals.screen().get(), stack, spec, pose, buffers);
        }
        for (Runnable photo : photos) photo.run();
    }

    // --- Visual bindings ---

    /**
     * The serialized name of the stack's paint coating, or "" when it has none.
     */
    public static String coating(ItemStack stack) {
        return DevicePaint.of(stack).map(p -> p.coating().getSerializedName()).orElse("");
    }

    /**
     * The panel variant for {@code stack}: stock when unset, the first variant if absent.
     */
    public static ModelResourceLocation panelModel(DeviceVisuals.Panel panel, ItemStack stack) {
        ResinPalette palette = stack.get(ModDataComponents.RESIN_PANEL.get());
        ModelResourceLocation model = panel.variants().get(palette == null
                ? "stock" : palette.getSerializedName());
        // With no matching key, the first variant is used. The panel's variants must not be empty,
        // or this throws.
        return model != null ? model : panel.variants().values().iterator().next();
    }

    private static void renderTip(DeviceVisuals.Tip tip, ItemStack stack, String coating,
                                  ItemRenderer itemRenderer, ModelManager models,
                                  PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        DripTip custom = stack.get(ModDataComponents.DRIP_TIP.get());
        if (custom == null) {
            itemRenderer.renderModelLists(models.getModel(tip.stock(coating)),
                    stack, light, overlay, pose, consumer);
            return;
        }
        // Custom cap: scaled around its seat by the width clamped to [0.6, 1.8]; the height
        // follows at 40% of the width's change.
        float w = Math.max(0.6F, Math.min(1.8F, tip.width()));
        float length = 1 + (w - 1) * 0.4F;
        pose.pushPose();
        // The seat is given in pixels. Translating to the seat, scaling, and then shifting by -0.5
        // on x and z puts the model's (0.5, 0, 0.5) on the seat, so the cap grows around it.
        pose.translate(tip.seat().x() / 16, tip.seat().y() / 16, tip.seat().z() / 16);
        pose.scale(w, length, w);
        pose.translate(-0.5F, 0, -0.5F);
        itemRenderer.renderModelLists(models.getModel(dripTipModel(custom.shape())),
                stack, light, overlay, pose, consumer);
        pose.popPose();
    }

    /** The standalone model id for a drip-tip cap. */
    public static ModelResourceLocation dripTipModel(DripTip.Shape shape) {
        return ModelResourceLocation.standalone(EvmeLia.id("item/drip_tip/" + shape.getSerializedName()));
    }

    private static boolean isSessionOver(ItemStack stick) {
        StickSession session = stick.get(ModDataComponents.STICK_SESSION.get());
        return session != null && session.phase(gameTime()) == StickSession.Phase.SPENT;
    }

    /**
     * The liquid model scaled vertically by the fill fraction (at least 5%), pivoting at its
     * bottom ({@code minY}). Nothing is drawn when the tank is empty.
     */
    private static void renderLiquid(DeviceVisuals.Liquid liquid, ItemStack stack,
                                     ItemRenderer itemRenderer, ModelManager models,
                                     PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        Optional<LiquidHolder> holder = DeviceLogic.liquidHolder(stack);
        // Nothing is drawn when there is no holder, no contents, or an amount of zero or less.
        if (holder.isEmpty() || holder.get().contents().isEmpty()
                || holder.get().amount() <= 0) {
            return;
        }
        // The fill fraction is clamped to [0.05, 1]. A tank at 2% is still drawn at 5% height so a
        // small amount stays visible.
        float scale = Math.max(0.05F, Math.min(1.0F, holder.get().fraction()));
        float minY = liquid.minY() / 16;
        pose.pushPose();
        // Translating, scaling and translating back pivots the scale at minY, so the liquid
        // surface moves while its bottom stays put.
        pose.translate(0, minY, 0);
        pose.scale(1, scale, 1);
        pose.translate(0, -minY, 0);
        itemRenderer.renderModelLists(models.getModel(liquid.model()), stack, light, overlay, pose, consumer);
        pose.popPose();
    }

    /**
     * Draw the LED model tinted: bright at full light while lit, dim at the real light level
     * otherwise. PUFF: lit while the device is being used (or in a menu preview); HEAT: lit while
     * the stick session is active, blinking while it heats.
     */
    private void renderLed(DeviceVisuals.Led led, ItemStack stack, ItemStack pod, ModelManager models,
                           PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        long now = gameTime();
        boolean on = switch (led.mode()) {
            // Use is matched by instance identity, so an equal copy of the stack does not light
            // up.
            case PUFF -> menuPreview || isBeingUsed(stack);
            case HEAT -> {
                StickSession session = pod.isEmpty() ? null
                        : pod.get(ModDataComponents.STICK_SESSION.get());
                // With no pod or no session, the stick is treated as FRESH, so the LED stays off.
                StickSession.Phase phase = session == null
                        ? StickSession.Phase.FRESH : session.phase(now);
                yield phase == StickSession.Phase.ACTIVE
                        || (phase == StickSession.Phase.HEATING && (now / 6) % 2 == 0);
            }
        };
        // A menu preview uses the given colour; otherwise the LED's own colour, or a cycling hue
        // when it has none.
        int rgb = menuPreview && led.mode() == DeviceVisuals.LedMode.PUFF
                ? menuPreviewLed
                : led.color() >= 0 ? led.color()
                : Mth.hsvToRgb((now % 160) / 160.0F, 0.75F, 1.0F);
        float r = on ? FastColor.ARGB32.red(rgb) / 255.0F : DIM_LED;
        float g = on ? FastColor.ARGB32.green(rgb) / 255.0F : DIM_LED;
        float b = on ? FastColor.ARGB32.blue(rgb) / 255.0F : DIM_LED;
        // Packed full block and sky light, so a lit LED ignores the surrounding light level.
        int lightUv = on ? LightTexture.FULL_BRIGHT : light;
        BakedModel model = models.getModel(led.model());
        PoseStack.Pose last = pose.last();
        for (Direction direction : Direction.values()) {
            // The seed is reset before each face so the same quads are returned on every frame.
            random.setSeed(42L);
            for (BakedQuad quad : model.getQuads(null, direction, random, ModelData.EMPTY, null)) {
                consumer.putBulkData(last, quad, r, g, b, 1.0F, lightUv, overlay);
            }
        }
        // A null direction returns the quads that are not tied to any face.
        random.setSeed(42L);
        for (BakedQuad quad : model.getQuads(null, null, random, ModelData.EMPTY, null)) {
            consumer.putBulkData(last, quad, r, g, b, 1.0F, lightUv, overlay);
        }
    }

    private static boolean isBeingUsed(ItemStack stack) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return false;
        for (AbstractClientPlayer player : level.players()) {
            // This is a reference comparison; only the stack object a player is actually using
            // counts.
            if (player.isUsingItem() && player.getUseItem() == stack) return true;
        }
        return false;
    }

    private record Line(String text, int color, float scale) {
    }

    /**
     * Draw the status lines on the screen quad: the screen's origin and axes map the text onto
     * its plane, offset slightly outward. The lines are laid out as one block, trailing lines are
     * dropped while the block is too tall for the frame, and the rest is scaled to fit.
     */
    private static void renderScreen(DeviceVisuals.Screen screen, ItemStack stack,
                                     DeviceSpec spec, PoseStack pose, MultiBufferSource buffers) {
        Font font = Minecraft.getInstance().font;
        List<Line> lines = screenLines(screen, stack, spec);

        float w = screen.width() / 16;
        float h = screen.height() / 16;
        float blockH = 0;
        // Starting at 1 keeps w / blockW finite when every line has zero width. blockH is never 0
        // here because screenLines always returns at least one line.
        float blockW = 1;
        for (Line line : lines) {
            blockH += font.lineHeight * line.scale();
            blockW = Math.max(blockW, font.width(line.text()) * line.scale());
        }
        // Shrink-to-fit: while the block is too tall for the frame's proportions (and more than
        // one line remains), drop the last line.
        while (lines.size() > 1 && h / blockH < 0.6F * (w / blockW)) {
            Line removed = lines.remove(lines.size() - 1);
            blockH -= font.lineHeight * removed.scale();
        }
        // Fit the block into the frame with a small margin.
        float fill = Math.min(h / blockH, w / blockW) * 0.92F;

        Vector3fc right = screen.right();
        Vector3fc down = screen.down();
        Vector3f inward = right.cross(down, new Vector3f());
        Vector3f o = new Vector3f(screen.origin()).div(16).sub(new Vector3f(inward).mul(0.0015F));
        // The constructor takes columns, so text x runs along right, text y along down (matching
        // the font's downward y), and z along the normal. The origin, given in pixels, is moved
        // 0.0015 against the normal so the glyphs sit just off the surface.
        Matrix4f textPlane = new Matrix4f(
                right.x(), right.y(), right.z(), 0,
                down.x(), down.y(), down.z(), 0,
                inward.x, inward.y, inward.z, 0,
                o.x, o.y, o.z, 1);

        pose.pushPose();
        pose.mulPose(textPlane);
        // Centre the block on the frame.
        pose.translate((w - blockW * fill) / 2, (h - blockH * fill) / 2, 0);
        pose.scale(fill, fill, fill);
        float y = 0;
        for (Line line : lines) {
            pose.pushPose();
            // Per-line horizontal centring within the block.
            pose.translate((blockW - font.width(line.text()) * line.scale()) / 2, y, 0);
            pose.scale(line.scale(), line.scale(), 1);
            // Text is drawn at full brightness, with polygon offset to keep it off the screen
            // surface.
            font.drawInBatch(line.text(), 0, 0, line.color(), false,
                    pose.last().pose(), buffers, Font.DisplayMode.POLYGON_OFFSET, 0, LightTexture.FULL_BRIGHT);
            pose.popPose();
            y += font.lineHeight * line.scale();
        }
        pose.popPose();
    }

    private static List<Line> screenLines(DeviceVisuals.Screen screen, ItemStack stack,
                                          DeviceSpec spec) {
        int accent = FastColor.ARGB32.opaque(screen.color());
        int white = 0xFFF2F4F8;
        // TFT screens draw secondary text in a muted grey; other styles use white.
        int muted = screen.style() == DeviceVisuals.ScreenStyle.TFT ? 0xFFA9B4C2 : white;
        List<Line> lines = new ArrayList<>();

        // Power-on greeting: HELLO followed by the engraving, not shown in menu previews.
        String engraving = stack.get(ModDataComponents.ENGRAVING.get());
        // The greeting replaces every other line and only appears when an engraving is set.
        if (engraving != null && !menuPreview && PowerOnFlash.isShowing(stack)) {
            lines.add(new Line("HELLO", muted, 1.0F));
            lines.add(new Line(engraving,
                    screen.style() == DeviceVisuals.ScreenStyle.TFT ? accent : white, 1.5F));
            return lines;
        }
        lines.add(new Line(DeviceLogic.effectiveWatts(stack) + "W",
                screen.style() == DeviceVisuals.ScreenStyle.TFT ? accent : white, 2.0F));
        ClientLevel level = Minecraft.getInstance().level;
        DeviceStatus status = DeviceLogic.readiness(stack,
                level == null ? null : level.registryAccess(), gameTime());
        Optional<PartSpec> part = DeviceLogic.installedSpec(stack);
        String partTag = spec.kind() == DeviceSpec.DeviceKind.COIL_POD ? "COIL" : "POD";
        if (status == DeviceStatus.NO_PART) {
            lines.add(new Line("NO " + partTag, 0xFFFF6B6B, 1.0F));
        } else if (status == DeviceStatus.PART_BROKEN
                || status == DeviceStatus.INCOMPATIBLE_PART) {
            lines.add(new Line("CHECK " + partTag, 0xFFFF6B6B, 1.0F));
        } else if (part.isPresent()) {
            // For example, 800 milliohms is shown as "0.80Ω". Locale.ROOT keeps the decimal point
            // independent of the user's locale.
            float ohms = part.get().milliOhm() / 1000.0F;
            String ohm = String.format(Locale.ROOT, "%.2f\u03A9", ohms);
            // Automatic power mode is marked with a trailing "A".
            lines.add(new Line(spec.powerMode() == DeviceSpec.PowerMode.AUTOMATIC
                    ? ohm + " A" : ohm, muted, 1.0F));
        }
        Optional<LiquidHolder> holder = DeviceLogic.liquidHolder(stack);
        if (holder.isPresent()) {
            Optional<LiquidContents> contents = holder.get().contents();
            if (status == DeviceStatus.NO_LIQUID || status == DeviceStatus.NOT_ENOUGH_LIQUID
                    || contents.isEmpty()) {
                // Not enough usable liquid: show LOW instead of an amount.
                lines.add(new Line("LOW", 0xFFFFC14D, 1.0F));
            } else {
                int bright = screen.style() == DeviceVisuals.ScreenStyle.TFT
                        ? ClientLiquids.argbColor(contents.get()) : white;
                lines.add(new Line(Volumes.ml(holder.get().amount()) + "ml", lighten(bright), 1.0F));
            }
        }
        return lines;
    }

    /** A third of the way to white, fully opaque. */
    private static int lighten(int argb) {
        int red = FastColor.ARGB32.red(argb);
        int green = FastColor.ARGB32.green(argb);
        int blue = FastColor.ARGB32.blue(argb);
        // Integer division rounds down. A red of 0 becomes 85, 90 becomes 145, and 255 stays 255.
        return FastColor.ARGB32.color(255, red + (255 - red) / 3,
                green + (255 - green) / 3, blue + (255 - blue) / 3);
    }

    /** The level's game time, or 0 outside a level. */
    private static long gameTime() {
        ClientLevel level = Minecraft.getInstance().level;
        // Outside a level, time stays at 0, so the blink and hue freeze and sessions are judged at
        // tick 0.
        return level == null ? 0 : level.getGameTime();
    }
}

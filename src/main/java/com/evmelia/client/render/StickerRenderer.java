package com.evmelia.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.evmelia.EvmeLia;
import com.evmelia.customization.Customization;
import com.evmelia.customization.PlacedSticker;
import com.evmelia.customization.StickerSpot;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Draws stickers on a device's body.
 *
 * <p>Each sticker is a rectangle lifted slightly off the surface it sits on, clipped to that
 * surface's flat area. Pictures whose image is loaded are drawn with their own texture after the
 * caller's batch; the rest show a placeholder sprite from the block atlas. The sticker being
 * edited can be given a pulsing outline.
 */
public final class StickerRenderer {
    /** The sticker to outline while drawing, or -1 when none. */
    private static int highlightedSticker = -1;

    /** Shown while a picture's image is not ready yet. */
    private static final ResourceLocation PICTURE_PLACEHOLDER = EvmeLia.id("item/sticker/picture");

    /** A blank sprite, tinted to draw the outline. */
    private static final ResourceLocation WHITE = EvmeLia.id("item/sticker/blank");

    /** How far a sticker floats off its surface. */
    private static final float STICKER_LIFT = 0.002F;

    /** Spacing between stacked stickers, so later ones sit above earlier ones. */
    private static final float STICKER_LAYER = 0.0006F;
    /**
     * RGB only; renderOutline adds the pulsing alpha.
     */
    private static final int OUTLINE_RGB = 0x38BDF8;

    private StickerRenderer() {}

    /** Runs {@code drawing} with the sticker at {@code index} outlined by {@link #render}. */
    public static void withHighlight(int index, Runnable drawing) {
        // render reads this field. The finally sets it back to -1 even if drawing throws, so no
        // later draw keeps outlining this index.
        highlightedSticker = index;
        try {
            drawing.run();
        } finally {
            highlightedSticker = -1;
        }
    }

    /** One sticker, ready to draw: a textured rectangle floating off its surface. */
    public record StickerQuad(Vector3f base, Vector3f right, Vector3f down, Vector3f outward,
            float a0, float a1, float b0, float b1,
            float u0, float u1, float v0, float v1) {
        /** A point on the rectangle by its offsets along the surface axes, in model units. */
        Vector3f at(float alongRight, float alongDown) {
            return new Vector3f(base).add(new Vector3f(right).mul(alongRight))
                    .add(new Vector3f(down).mul(alongDown));
        }
    }

    /**
     * Where a sticker actually lies: its requested rectangle around the spot's centre, clipped to
     * the flat area under that centre, with the texture coordinates cropped to match. Empty if
     * nothing of it is left after clipping.
     */
    public static Optional<StickerQuad> stickerQuad(List<StickerSurfaces.Rect> surfaces,
            PlacedSticker sticker, int layer) {
        Direction face = sticker.spot().face();
        Vector3f right = StickerSpot.right(face);
        Vector3f down = StickerSpot.down(face);
        // Taken as down × right. It lifts the quad off the surface and is also the quad's vertex
        // normal.
        Vector3f outward = down.cross(right, new Vector3f());
        // Spot centres are stored in sixteenths; this turns them into model units.
        Vector3f centre = new Vector3f(sticker.spot().centre()).div(16.0F);

        // What was asked for, in units around the centre.
        float halfW = sticker.width() / 32.0F;
        float halfH = sticker.height() / 32.0F;
        float a0 = -halfW;
        float a1 = halfW;
        float b0 = -halfH;
        float b1 = halfH;

        // When no flat area contains the centre, the full requested rectangle is drawn unclipped.
        Optional<StickerSurfaces.Rect> area = StickerSurfaces.flatArea(surfaces, face, centre);
        if (area.isPresent()) {
            // Clip to the flat area under the centre.
            float[] alongR = span(area.get(), right, centre);
            float[] alongD = span(area.get(), down, centre);
            a0 = Math.max(a0, alongR[0]);
            a1 = Math.min(a1, alongR[1]);
            b0 = Math.max(b0, alongD[0]);
            b1 = Math.min(b1, alongD[1]);
            // Nothing left to draw.
            if (a1 - a0 < 1.0E-5F || b1 - b0 < 1.0E-5F) {
                return Optional.empty();
            }
        }
        // Each layer sits 0.0006 above the one before it: layer 3 floats 0.002 + 0.0018 = 0.0038
        // off the surface.
        Vector3f base = new Vector3f(centre).add(new Vector3f(outward).mul(STICKER_LIFT + layer * STICKER_LAYER));
        // Texture coordinates are cropped along with the rectangle. With halfW 0.25 and a0 clipped
        // to -0.1, u0 = 0.15 / 0.5 = 0.3, so the picture is cut rather than squeezed.
        return Optional.of(new StickerQuad(base, right, down, outward, a0, a1, b0, b1,
                (a0 + halfW) / (2.0F * halfW), (a1 + halfW) / (2.0F * halfW),
                (b0 + halfH) / (2.0F * halfH), (b1 + halfH) / (2.0F * halfH)));
    }

    /** The extent a rectangle gives along this axis, as signed offsets from the centre. */
    private static float[] span(StickerSurfaces.Rect area, Vector3f axis, Vector3f centre) {
        // The axis is expected to be a unit axis vector; this picks which component it runs along.
        int a = Math.abs(axis.x) > 0.5F ? 0 : Math.abs(axis.y) > 0.5F ? 1 : 2;
        // For an axis pointing the negative way, the offsets are flipped and then reordered. For
        // example, axis -x, centre 0.5 and area 0.2..0.6 give -0.1..0.3.
        float sign = Math.signum(axis.get(a));
        float low = (area.min()[a] - centre.get(a)) * sign;
        float high = (area.max()[a] - centre.get(a)) * sign;
        return new float[] { Math.min(low, high), Math.max(low, high) };
    }

    /**
     * Draws every sticker.
     *
     * @return draws for pictures whose image is ready; they use their own texture rather than the
     *     atlas, so they are left for the caller to run after the batched quads.
     */
    public static List<Runnable> render(ItemStack stack, List<StickerSurfaces.Rect> surfaces,
            PoseStack pose, MultiBufferSource buffers, VertexConsumer consumer,
            int worldLight, int overlay) {
        List<PlacedSticker> stickers = Customization.stickers(stack);
        if (stickers.isEmpty()) {
            return List.of();
        }
        Function<ResourceLocation, TextureAtlasSprite> sprite = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS);
        List<Runnable> deferred = new ArrayList<>();
        for (int i = 0; i < stickers.size(); i++) {
            PlacedSticker placed = stickers.get(i);
            // The list index is the layer, so later stickers float above earlier ones, which
            // matches stickerAt's topmost rule.
            Optional<StickerQuad> drawn = stickerQuad(surfaces, placed, i);
            if (drawn.isEmpty()) {
                continue;
            }
            StickerQuad quad = drawn.get();
            StickerTextures.Picture picture = StickerTextures.get(placed.image());
            if (picture.isReady()) {
                ResourceLocation texture = picture.texture();
                // pose.last() is read only when the runnable runs, so the caller must run it
                // before popping the pose. Colour -1 is opaque white, which leaves the image
                // untinted.
                deferred.add(() -> quad(buffers.getBuffer(RenderType.itemEntityTranslucentCull(texture)), pose.last(), quad, quad.u0(), quad.u1(), quad.v0(), quad.v1(), -1, worldLight, overlay));
            } else {
                TextureAtlasSprite placeholder = sprite.apply(PICTURE_PLACEHOLDER);
                // The cropped 0..1 coordinates are mapped into the placeholder sprite's region of
                // the atlas.
                quad(consumer, pose.last(), quad, placeholder.getU(quad.u0()), placeholder.getU(quad.u1()), placeholder.getV(quad.v0()), placeholder.getV(quad.v1()), -1, worldLight, overlay);
            }
            // The outline goes into the same batch as the atlas quads, even for pictures whose own
            // quad is deferred.
            if (i == highlightedSticker)
                renderOutline(quad, sprite.apply(WHITE), pose, consumer, overlay);
        }
        return deferred;
    }
    
    /**
     * Draws a pulsing rim around a sticker rectangle, just above it. The thickness is capped
     * against the short edge, so thin stickers keep a rim without the stroke covering them.
     */
    private static void renderOutline(StickerQuad quad, TextureAtlasSprite blank, PoseStack pose,
            VertexConsumer consumer, int overlay) {
        float width = quad.a1() - quad.a0();
        float height = quad.b1() - quad.b0();
        // Each stroke is at most 0.01125 units or 30% of the short side. On a sticker 0.02 wide it
        // is 0.006, so the two opposite strips cover 60% and the middle stays visible.
        float stroke = Math.min(0.01125F, 0.30F * Math.min(width, height));
        // One pulse every 1200 ms, with alpha swinging between 0.3 and 1.0.
        float cycle = (Util.getMillis() % 1200L) / 1200.0F;
        float alpha = 0.65F + 0.35F * Mth.sin(cycle * Mth.TWO_PI);
        int argb = FastColor.ARGB32.color(Math.round(alpha * 255.0F), OUTLINE_RGB);
        // Lifted 0.0003, half of STICKER_LAYER, so the rim sits above its own sticker but below
        // the next layer's.
        StickerQuad floating = new StickerQuad(new Vector3f(quad.base()).add(new Vector3f(quad.outward()).mul(0.0003F)),
                quad.right(), quad.down(), quad.outward(), quad.a0(), quad.a1(), quad.b0(), quad.b1(), 0.0F, 1.0F, 0.0F, 1.0F);
        // Every vertex samples the sprite's centre, so each strip is one flat texel tinted by
        // argb.
        float u = blank.getU(0.5F);
        float v = blank.getV(0.5F);
        float a0 = quad.a0();
        float a1 = quad.a1();
        float b0 = quad.b0();
        float b1 = quad.b1();
        PoseStack.Pose last = pose.last();
        // Top and bottom strips take the full width and the sides are shortened by the stroke, so
        // the translucent corners are not drawn twice.
        strip(consumer, last, floating, a0, a1, b0, b0 + stroke, u, v, argb, overlay);
        strip(consumer, last, floating, a0, a1, b1 - stroke, b1, u, v, argb, overlay);
        strip(consumer, last, floating, a0, a0 + stroke, b0 + stroke, b1 - stroke, u, v, argb, overlay);
        strip(consumer, last, floating, a1 - stroke, a1, b0 + stroke, b1 - stroke, u, v, argb, overlay);
    }

    /** One side of the outline, as its own rectangle so the sides don't overlap. */
    private static void strip(VertexConsumer consumer, PoseStack.Pose last, StickerQuad quad,
            float a0, float a1, float b0, float b1, float u, float v, int argb, int overlay) {
        StickerQuad part = new StickerQuad(quad.base(), quad.right(), quad.down(), quad.outward(), a0, a1, b0, b1, 0.0F, 1.0F, 0.0F, 1.0F);
        quad(consumer, last, part, u, u, v, v, argb, LightTexture.FULL_BRIGHT, overlay);
    }

    /** Emits the rectangle as one quad with the given texture span. */
    private static void quad(VertexConsumer consumer, PoseStack.Pose pose, StickerQuad quad,
            float u0, float u1, float v0, float v1, int color, int light, int overlay) {
        // Corners run a0b0, a0b1, a1b1, a1b0. Deferred pictures use a culling render type, so this
        // winding decides which side stays visible.
        Vector3f[] corner = {
                quad.at(quad.a0(), quad.b0()), quad.at(quad.a0(), quad.b1()),
                quad.at(quad.a1(), quad.b1()), quad.at(quad.a1(), quad.b0()) };
        float[][] uv = {{u0, v0}, {u0, v1}, {u1, v1}, {u1, v0}};
        Vector3f normal = quad.outward();
        for (int i = 0; i < 4; i++) {
            consumer.addVertex(pose, corner[i].x, corner[i].y, corner[i].z)
                    .setColor(color).setUv(uv[i][0], uv[i][1])
                    .setOverlay(overlay).setLight(light)
                    .setNormal(pose, normal.x, normal.y, normal.z);
        }
    }
}

package com.evmelia.client.render;

import com.evmelia.item.DeviceItem;
import com.evmelia.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Vector3fc;

/**
 * Where a device can be stickered, as axis-aligned rectangles in model space.
 *
 * <p>The rectangles are the bounds of the baked quads of the models that are actually drawn,
 * so a sticker lands on what the eye sees.
 */
public final class StickerSurfaces {
    /**
     * Slack for coplanarity and for edges that meet. It is looser than the picker's.
     */
    private static final float EPSILON = 1.0E-3F;

    /** An axis-aligned rectangle in model units, lying on a plane facing {@code face}. */
    public record Rect(Direction face, float[] min, float[] max) {
        public float plane() {
            // Any corner's coordinate on the normal axis would do, since for a flat quad min and
            // max agree there.
            return min[face.getAxis().ordinal()];
        }

        /** The point lies on the rectangle, within epsilon. */
        boolean contains(Vector3fc point) {
            for (int axis = 0; axis < 3; axis++) {
                if (axis == face.getAxis().ordinal()) {
                    continue;
                }
                if (point.get(axis) < min[axis] - EPSILON || point.get(axis) > max[axis] + EPSILON) {
                    return false;
                }
            }
            return true;
        }

        /** The rectangles overlap or meet, within epsilon. */
        boolean touches(Rect other) {
            for (int axis = 0; axis < 3; axis++) {
                if (axis == face.getAxis().ordinal()) {
                    continue;
                }
                // Shared edges count as touching, so a face split into several quads joins back
                // into one area.
                if (other.min[axis] > max[axis] + EPSILON || min[axis] > other.max[axis] + EPSILON) {
                    return false;
                }
            }
            return true;
        }
    }

    private static final int MAX_CACHED = 256;

    /** Rectangles per set of drawn models. */
    private static final Map<List<BakedModel>, List<Rect>> CACHE = new HashMap<>();

    private StickerSurfaces() {}

    /** Every paintable rectangle on the device, or none if there is no body to paint. */
    public static List<Rect> of(ItemStack stack) {
        ModelManager models = Minecraft.getInstance().getModelManager();
        List<BakedModel> parts = new ArrayList<>();
        if (stack.is(ModItems.LIGHTER.get())) {
            // Only the lighter's case takes stickers.
            parts.add(models.getModel(LighterItemRenderer.CASE));
        } else {
            if (!(stack.getItem() instanceof DeviceItem item)
                    || !(DeviceVisuals.get(item.spec().id()) instanceof DeviceVisuals visuals)) {
                return List.of();
            }
            parts.add(models.getModel(visuals.body(DeviceItemRenderer.coating(stack))));
            visuals.panel().ifPresent(panel -> parts.add(models.getModel(DeviceItemRenderer.panelModel(panel, stack))));
        }
        // The cache is cleared wholesale before adding, so the map holds at most 257 entries.
        if (CACHE.size() > MAX_CACHED) {
            CACHE.clear();
        }
        return CACHE.computeIfAbsent(parts, StickerSurfaces::rects);
    }

    private static List<Rect> rects(List<BakedModel> parts) {
        List<Rect> rects = new ArrayList<>();
        // A fixed seed means models whose quads depend on the random pick give the same rectangles
        // every time, matching what is cached.
        RandomSource random = RandomSource.create(42L);
        for (BakedModel model : parts) {
            // A null side gives the quads not culled by any neighbour, and the six sides add the
            // culled ones, so every quad is counted.
            List<BakedQuad> quads = new ArrayList<>(model.getQuads(null, null, random, ModelData.EMPTY, null));
            for (Direction side : Direction.values()) {
                quads.addAll(model.getQuads(null, side, random, ModelData.EMPTY, null));
            }
            for (BakedQuad quad : quads) {
                // Bounds of the four corner positions.
                int[] data = quad.getVertices();
                // Each quad has four vertices of equal size. The first three ints of each are read
                // as the x, y, z position floats.
                int stride = data.length / 4;
                float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
                float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
                for (int vertex = 0; vertex < 4; vertex++) {
                    for (int axis = 0; axis < 3; axis++) {
                        float value = Float.intBitsToFloat(data[vertex * stride + axis]);
                        min[axis] = Math.min(min[axis], value);
                        max[axis] = Math.max(max[axis], value);
                    }
                }
                // The quad's own facing becomes the rectangle's face.
                rects.add(new Rect(quad.getDirection(), min, max));
            }
        }
        // Immutable, because the list is cached and handed to every caller.
        return List.copyOf(rects);
    }

    /**
     * The flat area a sticker landing on {@code point} may use: the bounds of the coplanar
     * rectangles connected to the ones containing the point, or empty if none contains it.
     */
    public static Optional<Rect> flatArea(List<Rect> surfaces, Direction face, Vector3fc point) {
        // The point's coordinate on the face's axis picks the plane. Rectangles more than 1e-3 off
        // it are ignored.
        float plane = point.get(face.getAxis().ordinal());
        List<Rect> coplanar = new ArrayList<>();
        for (Rect surface : surfaces) {
            if (surface.face() == face && Math.abs(surface.plane() - plane) < EPSILON) {
                coplanar.add(surface);
            }
        }
        List<Rect> area = new ArrayList<>();
        for (Rect surface : coplanar) {
            if (surface.contains(point)) {
                area.add(surface);
            }
        }
        if (area.isEmpty()) {
            return Optional.empty();
        }
        // Add every coplanar rectangle connected to the area.
        coplanar.removeAll(area);
        boolean grown = true;
        // Repeats until a pass adds nothing, so rectangles connected only through later additions
        // are still reached. Walking backwards keeps removal from skipping entries.
        while (grown) {
            grown = false;
            for (int i = coplanar.size() - 1; i >= 0; i--) {
                Rect candidate = coplanar.get(i);
                if (area.stream().anyMatch(candidate::touches)) {
                    area.add(candidate);
                    coplanar.remove(i);
                    grown = true;
                }
            }
        }
        // The result is the bounding box of the connected rectangles and may span gaps between
        // them.
        float[] min = area.get(0).min().clone();
        float[] max = area.get(0).max().clone();
        for (Rect surface : area) {
            for (int axis = 0; axis < 3; axis++) {
                min[axis] = Math.min(min[axis], surface.min()[axis]);
                max[axis] = Math.max(max[axis], surface.max()[axis]);
            }
        }
        return Optional.of(new Rect(face, min, max));
    }
}

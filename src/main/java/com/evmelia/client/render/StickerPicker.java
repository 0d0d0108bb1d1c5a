package com.evmelia.client.render;

import com.evmelia.customization.Customization;
import com.evmelia.customization.PlacedSticker;
import com.evmelia.customization.StickerSpot;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Picks a spot on the device with a ray: the cursor is un-projected through the inverse of the
 * model-to-screen matrix and cast against the device's paintable rectangles, so a sticker lands
 * where it is pointed, on whichever face is hit first.
 */
public final class StickerPicker {
    /**
     * Slack for treating a ray as parallel to a face, and for letting hits on a rectangle's edge
     * count.
     */
    private static final float EPSILON = 1.0E-4F;

    /** How far off a sticker's plane a spot may lie and still count as being on it. */
    private static final float PLANE_TOLERANCE = 0.05F;

    private StickerPicker() {}

    /**
     * The sticker spot under a cursor position, or empty if the ray misses every face.
     */
    public static Optional<StickerSpot> pick(ItemStack stack, Matrix4f modelToScreen, double mouseX, double mouseY) {
        List<StickerSurfaces.Rect> surfaces = StickerSurfaces.of(stack);
        if (surfaces.isEmpty()) {
            return Optional.empty(); // no paintable surface
        }
        Matrix4f screenToModel = new Matrix4f(modelToScreen).invert();
        // The ray starts at screen depth 10000 and runs toward -z, so anything drawn at a smaller
        // depth lies ahead of it at positive t. transformDirection drops the translation, so only
        // the start point is moved.
        Vector3f origin = screenToModel.transformPosition(new Vector3f((float) mouseX, (float) mouseY, 10000.0F));
        Vector3f direction = screenToModel.transformDirection(new Vector3f(0.0F, 0.0F, -1.0F)).normalize();

        float nearest = Float.MAX_VALUE;
        Vector3f hit = null;
        Direction hitFace = null;
        for (StickerSurfaces.Rect surface : surfaces) {
            Direction face = surface.face();
            // Only faces pointing back against the ray can be hit; the rest face away from the viewer.
            float facing = face.getStepX() * direction.x + face.getStepY() * direction.y + face.getStepZ() * direction.z;
            // Zero also skips faces that are exactly edge-on to the ray.
            if (facing >= 0.0F) {
                continue;
            }
            float t = intersect(surface, origin, direction);
            // The test is strictly smaller, so on a tie the surface listed first keeps the hit.
            if (t >= 0.0F && t < nearest) {
                nearest = t;
                hit = new Vector3f(direction).mul(t).add(origin);
                hitFace = face;
            }
        }
        // Spots are kept in sixteenths of a model unit, and StickerRenderer divides by 16 again. A
        // hit at 0.5 is stored as 8.
        return hit == null ? Optional.empty() : Optional.of(new StickerSpot(hit.mul(16.0F), hitFace));
    }

    /**
     * The topmost sticker whose rectangle a spot lands on, or -1.
     *
     * <p>Stickers render in list order, so the last one containing the spot is the one on top.
     */
    public static int stickerAt(ItemStack stack, StickerSpot spot) {
        List<PlacedSticker> stickers = Customization.stickers(stack);
        for (int i = stickers.size() - 1; i >= 0; i--) {
            PlacedSticker sticker = stickers.get(i);
            Direction face = sticker.spot().face();
            if (face != spot.face()) {
                continue;
            }
            // Only spots in the sticker's own plane.
            Vector3f offset = new Vector3f(spot.centre()).sub(sticker.spot().centre());
            // Distances here are in the spot's sixteenths, so the tolerance is 0.05 of a sixteenth
            // along the face's normal axis.
            if (Math.abs(offset.get(face.getAxis().ordinal())) > PLANE_TOLERANCE) {
                continue;
            }
            float across = offset.dot(StickerSpot.right(face));
            float down = offset.dot(StickerSpot.down(face));
            // Width and height are full sizes in the same sixteenths. A spot exactly on an edge
            // still counts.
            if (Math.abs(across) <= sticker.width() / 2.0F && Math.abs(down) <= sticker.height() / 2.0F) {
                return i;
            }
        }
        return -1;
    }

    /** Distance along the ray to the rectangle, or -1 if the ray misses it. */
    private static float intersect(StickerSurfaces.Rect rect, Vector3f origin, Vector3f direction) {
        int normal = rect.face().getAxis().ordinal();
        float along = direction.get(normal);
        if (Math.abs(along) < EPSILON) {
            return -1.0F; // parallel to the face
        }
        // Solves origin + t·direction landing on the rectangle's plane along its normal axis. t is
        // in model units because direction is normalized.
        float t = (rect.plane() - origin.get(normal)) / along;
        if (t < 0.0F) {
            return -1.0F;
        }
        for (int axis = 0; axis < 3; axis++) {
            if (axis == normal) {
                continue;
            }
            float hit = origin.get(axis) + direction.get(axis) * t;
            // Only the two in-plane axes are checked. The epsilon lets a ray through an edge
            // shared by two rectangles hit either one.
            if (hit < rect.min()[axis] - EPSILON || hit > rect.max()[axis] + EPSILON) {
                return -1.0F;
            }
        }
        return t;
    }
}

/*
 * Poses the first-person hand while the player is using the item held in that arm; otherwise it
 * returns false and leaves the vanilla pose. A smoothstep ease built from use ticks blends the
 * hand from REST_POSITION with no rotation into the puff pose. The puff pose is solved so that the
 * item's display transform, once applied, ends at the puff position and orientation. For the left
 * arm, x offsets and y/z rotations are mirrored. Subclasses can shift the target through
 * puffCorrection and read the unmirrored orientation through puffOrientation.
 */
package com.evmelia.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * First-person "hold to vape" pose: while the item is being used, the hand eases from the rest
 * position into the puff pose over {@link #RAISE_TICKS} use ticks, with a slight breathing bob.
 */
public class VapeHandAnimation implements IClientItemExtensions {

    /** Pose for cigarettes. */
    public static final VapeHandAnimation CIGARETTE = new VapeHandAnimation(
            new Vector3f(-1.0F, 2.7F, -0.5F), new Vector3f(-30.5F, -23.0F, -146.5F),
            new Vector3f(0.05F, -0.24F, -0.5F), new Vector3f(-109.8F, -2.5F, -173.1F));

    /** Pose for hose-style devices. */
    public static final VapeHandAnimation HOSE = new VapeHandAnimation(
            new Vector3f(-1.0F, 2.7F, -0.5F), new Vector3f(-30.5F, -23.0F, 33.5F),
            new Vector3f(0.05F, -0.24F, -0.5F), new Vector3f(-109.8F, -2.5F, -173.1F));

    /**
     * Use ticks until the ease reaches 1; at 3 ticks t is 0.5.
     */
    private static final float RAISE_TICKS = 6.0F;
    /** The hand offset the pose resolves to at ease 0. */
    private static final Vector3fc REST_POSITION = new Vector3f(0.56F, -0.52F, -0.72F);

    private final Vector3fc displayTranslation;
    private final Vector3fc displayRotation;
    private final Vector3fc puffPosition;
    private final Vector3fc puffRotation;

    public VapeHandAnimation(Vector3fc displayTranslation, Vector3fc displayRotation,
                             Vector3fc puffPosition, Vector3fc puffRotation) {
        // Display translation is given in sixteenths of a block, so 16 becomes 1.0; the puff
        // position is used unscaled.
        this.displayTranslation = new Vector3f(displayTranslation).div(16.0F);
        this.displayRotation = new Vector3f(displayRotation).mul(Mth.DEG_TO_RAD);
        this.puffPosition = new Vector3f(puffPosition);
        this.puffRotation = new Vector3f(puffRotation).mul(Mth.DEG_TO_RAD);
    }

    /** @return true once the use pose was applied, false to keep vanilla's pose */
    @Override
    public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm,
                                           ItemStack itemInHand, float partialTick, float equipProcess, float swingProcess) {
        InteractionHand hand = arm == player.getMainArm() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        if (!player.isUsingItem() || player.getUsedItemHand() != hand) {
            return false;
        }

        // Sign that mirrors x offsets and y/z rotations for the left arm.
        float s = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        float useTicks = player.getTicksUsingItem() + partialTick;
        float t = Mth.clamp(useTicks / RAISE_TICKS, 0.0F, 1.0F);
        // Smoothstep: t = 0.25 gives 0.0625 × 2.5 = 0.15625, and t = 0.5 gives 0.5.
        float eased = t * t * (3.0F - 2.0F * t);
        // Multiplying by eased keeps the bob at zero when use starts; the 0.25 factor gives a
        // period of about 25 ticks.
        float breathing = Mth.sin(useTicks * 0.25F) * 0.004F * eased;

        // Hand rotation = puff orientation relative to the item's display orientation.
        Quaternionf displayOrientation = new Quaternionf().rotationXYZ(
                displayRotation.x(), s * displayRotation.y(), s * displayRotation.z());
        Quaternionf idealOrientation = new Quaternionf().rotationXYZ(
                puffRotation.x(), s * puffRotation.y(), s * puffRotation.z());
        // The conjugate of a unit quaternion is its inverse, so handRotation × display equals the
        // ideal orientation.
        Quaternionf handRotation = idealOrientation.mul(displayOrientation.conjugate(), new Quaternionf());
        // The display offset is rotated and subtracted below, so the item's own offset lands
        // exactly on the puff position.
        Vector3f displayPosition = handRotation.transform(new Vector3f(
                s * displayTranslation.x(), displayTranslation.y(), displayTranslation.z()));
        Vector3fc correction = puffCorrection(itemInHand);
        Vector3f idealPuffPosition = new Vector3f(puffPosition).add(correction);
        Vector3f handPosition = new Vector3f(s * idealPuffPosition.x, idealPuffPosition.y, idealPuffPosition.z)
                .sub(displayPosition);

        Vector3f translation = new Vector3f(s * REST_POSITION.x(), REST_POSITION.y(), REST_POSITION.z())
                .lerp(handPosition, eased);
        // The equip term lowers the hand while the item is being equipped.
        poseStack.translate(translation.x, translation.y + breathing + equipProcess * -0.6F, translation.z);
        // Slerp from the identity, so no rotation is applied at ease 0.
        poseStack.mulPose(new Quaternionf().slerp(handRotation, eased));
        return true;
    }

    /** Per-item offset added to the puff position; none by default. */
    protected Vector3fc puffCorrection(ItemStack stack) {
        return ZERO;
    }

    /** The unmirrored puff orientation. */
    protected Quaternionf puffOrientation() {
        return new Quaternionf().rotationXYZ(puffRotation.x(), puffRotation.y(), puffRotation.z());
    }

    private static final Vector3fc ZERO = new Vector3f();
}

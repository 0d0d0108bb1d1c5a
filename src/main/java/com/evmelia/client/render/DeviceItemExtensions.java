package com.evmelia.client.render;

import com.evmelia.client.VapeHandAnimation;
import com.evmelia.device.DeviceSpec;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class DeviceItemExtensions extends VapeHandAnimation {

    /** Mouthpiece position, relative to the model center, that the pose is tuned for. */
    private static final Vector3fc REFERENCE_TIP = new Vector3f(0.0F, 7.0F, 0.0F);

    /** First-person device scale. */
    private static final float FIRST_PERSON_SCALE = 0.45F;

    private final DeviceSpec spec;

    public DeviceItemExtensions(DeviceSpec spec) {
        // Display values are in pixels and degrees; the puff position is already in blocks.
        super(
                new Vector3f(1.5F, 5.5F, 1.0F), new Vector3f(0.0F, -15.0F, 5.0F),
                new Vector3f(0.06F, -0.26F, -0.55F), new Vector3f(30.0F, -15.0F, 0.0F));
        this.spec = spec;
    }

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return DeviceItemRenderer.get();
    }

    @Override
    protected Vector3fc puffCorrection(ItemStack stack) {
        DeviceVisuals visuals = DeviceVisuals.get(spec.id());
        // Devices without visuals get no correction.
        if (visuals == null) {
            return super.puffCorrection(stack);
        }
        // map the device's own mouthpiece onto the reference tip through the puff orientation,
        // so every model stations its actual tip at the reference point
        Vector3f tip = new Vector3f(visuals.mouthpiece()).sub(8.0F, 8.0F, 8.0F);
        // model pixels to blocks at first-person scale
        Vector3f correction = new Vector3f(REFERENCE_TIP).sub(tip).mul(FIRST_PERSON_SCALE / 16.0F);
        // A mouthpiece at (8, 15, 8) sits on the reference tip and gives zero; each pixel off
        // moves the hand 0.45/16 = 0.028125 blocks, turned by the unmirrored puff orientation.
        return puffOrientation().transform(correction);
    }
}

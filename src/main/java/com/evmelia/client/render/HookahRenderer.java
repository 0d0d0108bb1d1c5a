package com.evmelia.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.evmelia.block.HookahBlockEntity;
import com.evmelia.item.HookahHoseItem;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Draws the hoses that run from the hookah to the players holding them. Each hose is a sagging
 * curve drawn as two perpendicular strips so it shows from either side.
 */
public class HookahRenderer implements BlockEntityRenderer<HookahBlockEntity> {
    /** Where each hose leaves the hookah, in block-local space, one port per side. */
    private static final Vec3[] PORTS = {
            new Vec3(0.5, 0.716, 0.635),
            new Vec3(0.635, 0.716, 0.5),
            new Vec3(0.5, 0.716, 0.365),
            new Vec3(0.365, 0.716, 0.5),
    };

    /**
     * Quads per hose face. Each face gets SEGMENTS + 1 vertex pairs, which is 25 here.
     */
    private static final int SEGMENTS = 24;
    /** Hose thickness in blocks. */
    private static final float WIDTH = 0.035F;

    public HookahRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public boolean shouldRenderOffScreen(HookahBlockEntity hookah) {
        // Lets hoses keep drawing when the hookah itself is out of view.
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(HookahBlockEntity hookah) {
        // Culling uses this box: the block plus 8 blocks on every side.
        return new AABB(hookah.getBlockPos()).inflate(8);
    }

    @Override
    public void render(HookahBlockEntity hookah, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                       int packedLight, int packedOverlay) {
        Level level = hookah.getLevel();
        if (level == null) return;
        BlockPos origin = hookah.getBlockPos();

        // Four ports, matching PORTS. A port with no holder, or whose holder is not in this level,
        // draws nothing.
        for (int port = 0; port < HookahBlockEntity.HOSES; port++) {
            UUID holder = hookah.hoseHolder(port);
            Player holderPlayer = holder == null ? null : level.getPlayerByUUID(holder);
            if (holderPlayer == null) continue;

            Vec3 hold = holdPoint(holderPlayer, partialTick);
            // Light is sampled at the hose's end, so the far end is lit like the player's
            // surroundings rather than the hookah's.
            int endLight = LevelRenderer.getLightColor(level, BlockPos.containing(hold));
            Vec3 start = HookahRenderer.PORTS[port];
            // The pose stack already sits at the block's corner, so the end is made block-local,
            // like the ports.
            Vec3 end = hold.subtract(origin.getX(), origin.getY(), origin.getZ());
            Matrix4f pose = poseStack.last().pose();

            // Two perpendicular faces, so the hose reads the same from every angle.
            strip(buffers.getBuffer(RenderType.leash()), pose, start, end, packedLight, endLight, false);
            strip(buffers.getBuffer(RenderType.leash()), pose, start, end, packedLight, endLight, true);
        }
    }

    /**
     * Where the hose ends at the player: at the hand holding it, or at mid-body when neither hand
     * holds a hose.
     */
    private static Vec3 holdPoint(Player player, float partialTick) {
        Minecraft mc = Minecraft.getInstance();

        // First person: place the end relative to the camera, beside and below the view.
        if (player == mc.getCameraEntity() && mc.options.getCameraType().isFirstPerson()) {
            Vec3 look = player.getViewVector(partialTick);
            // This is the horizontal right of the look direction: looking along (0,0,1) gives
            // (-1,0,0). It collapses when looking straight up or down, hence the fallback.
            Vec3 right = new Vec3(-look.z, 0, look.x);
            right = right.lengthSqr() < 1.0E-6 ? new Vec3(1, 0, 0) : right.normalize();
            Vec3 up = right.cross(look);

            // The off hand counts only when the main hand holds no hose.
            boolean noHoseInMainHand = !(player.getMainHandItem().getItem() instanceof HookahHoseItem);
            boolean hoseInOffHand = noHoseInMainHand && player.getOffhandItem().getItem() instanceof HookahHoseItem;
            // A right-handed player with the hose in the main hand gets +1 and with it in the off
            // hand gets -1. A left-handed player flips both.
            double side = (player.getMainArm() == HumanoidArm.RIGHT) != hoseInOffHand ? 1 : -1;

            return player.getEyePosition(partialTick).add(look.scale(0.45)).add(right.scale(0.34 * side)).add(up.scale(-0.5));
        }

        boolean mainHand = player.getMainHandItem().getItem() instanceof HookahHoseItem;
        boolean offHand = !mainHand && player.getOffhandItem().getItem() instanceof HookahHoseItem;

        Vec3 feet = player.getPosition(partialTick);
        // With no hose in either hand, the end sits on the body's axis at 45% of its height.
        if (!mainHand && !offHand) return feet.add(0, player.getBbHeight() * 0.45, 0);

        HumanoidArm arm = mainHand ? player.getMainArm() : player.getMainArm().getOpposite();
        float side = arm == HumanoidArm.RIGHT ? 1 : -1;
        if (player.isUsingItem() && player.getUseItem().getItem() instanceof HookahHoseItem) {
            // In use: in front of the face, half a block below eye level, following the head.
            float yaw = Mth.lerp(partialTick, player.yHeadRotO, player.yHeadRot) * Mth.DEG_TO_RAD;
            // At yaw 0, facing +z, with side 1: offset (-0.14, eye height - 0.5, 0.36), which is
            // 0.36 ahead and 0.14 to the right.
            return feet.add(-Mth.cos(yaw) * side * 0.14 - Mth.sin(yaw) * 0.36, player.getEyeHeight() - 0.5, -Mth.sin(yaw) * side * 0.14 + Mth.cos(yaw) * 0.36);
        }

        // Carrying: out to the side of the body, at roughly waist height.
        float yaw = Mth.lerp(partialTick, player.yBodyRotO, player.yBodyRot) * Mth.DEG_TO_RAD;
        // At yaw 0 with side 1: offset (-0.38, 45% of height, 0.32), out to the right and a little
        // ahead.
        return feet.add(-Mth.cos(yaw) * side * 0.38 - Mth.sin(yaw) * 0.32, player.getBbHeight() * 0.45, -Mth.sin(yaw) * side * 0.38 + Mth.cos(yaw) * 0.32);
    }

    /**
     * One face of the hose: a strip of {@code SEGMENTS} quads between the two ends, either widened
     * horizontally across the run or vertically.
     */
    private static void strip(VertexConsumer consumer, Matrix4f pose, Vec3 start, Vec3 end, int startLight, int endLight, boolean sideways) {
        Vec3 delta = end.subtract(start);
        double horizontal = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        // More slack as the run gets longer.
        float sag = (float) Math.min(0.9, 0.2 + 0.12 * horizontal);

        // Width offset: vertical, or perpendicular to the run in the horizontal plane.
        float dx;
        float dy;
        float dz;
        // A near-vertical run has no horizontal direction to be perpendicular to, so it takes the
        // vertical offset and avoids dividing by zero.
        if (sideways || horizontal < 1.0E-4) {
            dx = 0;
            dy = WIDTH;
            dz = 0;
        } else {
            dx = (float) (-delta.z / horizontal) * WIDTH;
            dy = 0;
            dz = (float) (delta.x / horizontal) * WIDTH;
        }

        // Block and sky light are interpolated separately, because lerping the packed ints would
        // blend the two fields together.
        int sky0 = LightTexture.sky(startLight);
        int block0 = LightTexture.block(startLight);
        int sky1 = LightTexture.sky(endLight);
        int block1 = LightTexture.block(endLight);

        for (int i = 0; i <= SEGMENTS; i++) {
            float t = i / (float) SEGMENTS;
            float x = (float) (start.x + delta.x * t);
            // The hose hangs: parabolic droop, zero at both ends.
            float y = (float) (start.y + delta.y * t) - sag * 4 * t * (1 - t);
            float z = (float) (start.z + delta.z * t);

            int light = LightTexture.pack(
                    (int) Mth.lerp(t, block0, block1),
                    (int) Mth.lerp(t, sky0, sky1));
            // Alternating shade gives the hose its weave.
            float shade = (i % 2 == 0) ? 1.0F : 0.72F;
            float red = 0.17F * shade;
            float green = 0.16F * shade;
            float blue = 0.20F * shade;

            // Each pair straddles the centre line by half of WIDTH, so the face is WIDTH across.
            consumer.addVertex(pose, x - dx / 2, y - dy / 2, z - dz / 2).setColor(red, green, blue, 1.0F).setLight(light);
            consumer.addVertex(pose, x + dx / 2, y + dy / 2, z + dz / 2).setColor(red, green, blue, 1.0F).setLight(light);
        }
    }
}

package com.evmelia.client.render;

import com.evmelia.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

/**
 * Puts a lit cigarette between the lips of a player who holds one: the held stack is drawn again,
 * small, at the mouth of the head model, pointing forward and turning with the head.
 */
public class CigaretteMouthLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /** The mouth, in head-model pixels: a little to the side, low on the face, on its front. */
    private static final float MOUTH_X = 1.0F / 16;
    private static final float MOUTH_Y = -1.5F / 16;
    private static final float MOUTH_Z = -4.2F / 16;
    private static final float SCALE = 0.3F;

    public CigaretteMouthLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // The main hand wins when both hands hold one.
        ItemStack cigarette = player.getMainHandItem().is(ModItems.LIT_CIGARETTE.get()) ? player.getMainHandItem()
                : player.getOffhandItem().is(ModItems.LIT_CIGARETTE.get()) ? player.getOffhandItem() : ItemStack.EMPTY;
        if (cigarette.isEmpty()) {
            return;
        }
        pose.pushPose();
        getParentModel().head.translateAndRotate(pose);
        pose.translate(MOUTH_X, MOUTH_Y, MOUTH_Z);
        // Turned edge-on so the flat item sticks straight out of the face, its tip tilted slightly down.
        pose.mulPose(new Quaternionf().rotationY((float) Math.PI / 2).rotateZ((float) Math.PI / 4 + 0.2F));
        pose.scale(SCALE, SCALE, SCALE);
        Minecraft.getInstance().getItemRenderer().renderStatic(cigarette, ItemDisplayContext.FIXED, light,
                OverlayTexture.NO_OVERLAY, pose, buffers, player.level(), player.getId());
        pose.popPose();
    }
}

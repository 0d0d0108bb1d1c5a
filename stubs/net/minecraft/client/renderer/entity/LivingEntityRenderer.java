// Stand-in for Minecraft's LivingEntityRenderer: poses the model (body turn, flip to model space) and draws its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected final M model;
    public final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    public boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Plain lerp, not the game's rotLerp, so a turn across ±180° goes the long way round.
        float body = Mth.lerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float head = Mth.lerp(partialTick, entity.yHeadRotO, entity.yHeadRot) - body;
        float age = entity.tickCount + partialTick;
        pose.pushPose();
        pose.mulPose(new Quaternionf().rotationY((180.0F - body) * Mth.DEG_TO_RAD));
        pose.scale(-1, -1, 1);
        pose.translate(0.0F, -1.501F, 0.0F);
        // Limb swing stays 0 and the model itself is never drawn, only its layers, unlike the
        // game.
        model.setupAnim(entity, 0, 0, age, head, entity.getXRot());
        for (RenderLayer<T, M> layer : layers) layer.render(pose, buffers, light, entity, 0, 0, partialTick, age, head, entity.getXRot());
        pose.popPose();
    }
}

// Stand-in for Minecraft's EntityRenderDispatcher: the player renderers by skin model; draws players through them.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new EnumMap<>(Map.of(
            PlayerSkin.Model.WIDE, new PlayerRenderer(), PlayerSkin.Model.SLIM, new PlayerRenderer()));

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() {
        return playerRenderers;
    }

    /** Draws an entity with the pose moved to (x, y, z); only players have renderers here. */
    @SuppressWarnings("unchecked")
    public void render(Entity entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (!(entity instanceof AbstractClientPlayer player)) return;
        pose.pushPose();
        pose.translate(x, y, z);
        ((EntityRenderer<AbstractClientPlayer>) playerRenderers.get(player.skinModel)).render(player, yaw, partialTick, pose, buffers, light);
        pose.popPose();
    }
}

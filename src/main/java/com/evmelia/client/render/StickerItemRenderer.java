/*
 * Draws a sticker item as a textured quad of its picture, looked up by the link stored on the
 * stack. If the stack has no link, or StickerTextures returns no picture or one that is not ready,
 * it draws the placeholder model instead. Otherwise it fits the picture inside a square with a
 * one-sixteenth margin, keeping its aspect, and emits a front and a back quad at depth 0.5.
 */
package com.evmelia.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.evmelia.EvmeLia;
import com.evmelia.registry.ModDataComponents;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws a sticker item as its picture. The placeholder model is the fallback while there is no
 * picture or it is not ready yet.
 */
public class StickerItemRenderer extends BlockEntityWithoutLevelRenderer {
    private static final ModelResourceLocation PLACEHOLDER = ModelResourceLocation.standalone(EvmeLia.id("item/sticker/picture"));
    /** The empty space around the picture. */
    private static final float MARGIN = 1 / 16f;

    private static StickerItemRenderer instance;

    private StickerItemRenderer(Minecraft minecraft) {
        super(minecraft.getBlockEntityRenderDispatcher(), minecraft.getEntityModels());
    }

    public static StickerItemRenderer get() {
        if (instance == null) instance = new StickerItemRenderer(Minecraft.getInstance());
        return instance;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        String link = stack.get(ModDataComponents.STICKER_IMAGE.get());
        StickerTextures.Picture picture = link == null ? null : StickerTextures.get(link);
        Minecraft minecraft = Minecraft.getInstance();
        // The placeholder goes through the normal item model path on the translucent item sheet,
        // and the method returns without drawing any picture quad.
        if (picture == null || !picture.isReady()) {
            minecraft.getItemRenderer().renderModelLists(minecraft.getModelManager().getModel(PLACEHOLDER), stack,
                    packedLight, packedOverlay, poseStack, buffers.getBuffer(Sheets.translucentItemSheet()));
            return;
        }

        // size is 1 - 2/16 = 0.875. An aspect of 2 gives width 0.4375 and height 0.875, and an
        // aspect of 0.5 gives width 0.875 and height 0.4375. An aspect of 1 fills the whole 0.875
        // square.
        float size = 1 - MARGIN * 2;
        float width = picture.aspect() > 1 ? size / picture.aspect() : size;
        float height = picture.aspect() > 1 ? size : size * picture.aspect();
        // The bounds centre the quad on 0.5, so the leftover space splits evenly on both sides.
        float x0 = 0.5f - width / 2;
        float x1 = 0.5f + width / 2;
        float y0 = 0.5f - height / 2;
        float y1 = 0.5f + height / 2;
        // The render type is built from the picture's own texture and culls back faces, which is
        // why the quad is emitted twice below.
        VertexConsumer buffer = buffers.getBuffer(RenderType.itemEntityTranslucentCull(picture.texture()));
        PoseStack.Pose pose = poseStack.last();
        // Both faces, so it reads from behind as well as in front.
        vertex(buffer, pose, x0, y1, 0.5f, 0, 0, 1, packedLight, packedOverlay);
        vertex(buffer, pose, x0, y0, 0.5f, 0, 1, 1, packedLight, packedOverlay);
        vertex(buffer, pose, x1, y0, 0.5f, 1, 1, 1, packedLight, packedOverlay);
        vertex(buffer, pose, x1, y1, 0.5f, 1, 0, 1, packedLight, packedOverlay);
        // The back face repeats the same corners in reverse winding with normal -1, so culling
        // keeps it when seen from behind. v = 0 sits at y1 on both faces, so the picture stays
        // upright either way.
        vertex(buffer, pose, x1, y1, 0.5f, 1, 0, -1, packedLight, packedOverlay);
        vertex(buffer, pose, x1, y0, 0.5f, 1, 1, -1, packedLight, packedOverlay);
        vertex(buffer, pose, x0, y0, 0.5f, 0, 1, -1, packedLight, packedOverlay);
        vertex(buffer, pose, x0, y1, 0.5f, 0, 0, -1, packedLight, packedOverlay);
    }

    /**
     * Emits one opaque white vertex. The normal is transformed by the pose, and its z is +1 or -1
     * depending on the face.
     */
    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u, float v, float normalZ, int light, int overlay) {
        buffer.addVertex(pose, x, y, z)
                .setColor(0xFFFFFFFF)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, 0, 0, normalZ);
    }
}

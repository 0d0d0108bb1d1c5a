/*
 * Draws the lighter item by choosing one model frame from its lid progress and fuel, drawing that
 * frame, then drawing its stickers. frame reads the client game time, asks LighterItem for the lid
 * progress, and maps it to closed, one of two partly open lid frames, open, or a flame frame
 * cycled by time. renderByItem draws the frame into a translucent item buffer, with glint when the
 * stack has foil. It then passes that same buffer to StickerRenderer and runs the picture
 * callbacks returned.
 */
package com.evmelia.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.evmelia.EvmeLia;
import com.evmelia.item.LighterItem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the lighter in every item context: picks the model frame for the lid and flame state,
 * then draws its stickers.
 */
public class LighterItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final ModelResourceLocation CASE = model("case");
    private static final ModelResourceLocation CLOSED = model("closed");
    private static final ModelResourceLocation LID_45 = model("lid_45");
    private static final ModelResourceLocation LID_68 = model("lid_68");
    private static final ModelResourceLocation OPEN = model("open");
    private static final ModelResourceLocation[] LIT = {
            model("lit_0"), model("lit_1"), model("lit_2"), model("lit_3")
    };
    /** The order the four lit frames play in. */
    private static final int[] FLAME_FRAMES = {0, 2, 1, 3, 0, 1, 2, 3, 1, 0, 3, 2};

    /**
     * Created on the first get call rather than at class load, because the constructor reads the
     * running client's block entity dispatcher and entity models.
     */
    private static LighterItemRenderer instance;

    private LighterItemRenderer(Minecraft minecraft) {
        super(minecraft.getBlockEntityRenderDispatcher(), minecraft.getEntityModels());
    }

    public static LighterItemRenderer get() {
        if (instance == null) instance = new LighterItemRenderer(Minecraft.getInstance());
        return instance;
    }

    private static ModelResourceLocation model(String frame) {
        return ModelResourceLocation.standalone(EvmeLia.id("item/lighter/" + frame));
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        Minecraft minecraft = Minecraft.getInstance();
        ItemRenderer items = minecraft.getItemRenderer();
        VertexConsumer buffer = ItemRenderer.getFoilBufferDirect(buffers, Sheets.translucentItemSheet(), true, stack.hasFoil());
        items.renderModelLists(minecraft.getModelManager().getModel(frame(stack)), stack, packedLight, packedOverlay, poseStack, buffer);
        List<Runnable> pictures = StickerRenderer.render(stack, StickerSurfaces.of(stack), poseStack, buffers, buffer, packedLight, packedOverlay);
        pictures.forEach(Runnable::run);
    }

    private static ModelResourceLocation frame(ItemStack stack) {
        ClientLevel level = Minecraft.getInstance().level;
        // Without a level, a fixed far-future time is used.
        long gameTime = level != null ? level.getGameTime() : Long.MAX_VALUE >> 1;
        float progress = LighterItem.lid(stack).progress(gameTime, LighterItem.LID_TICKS);
        // Below 0.3 the lighter shows CLOSED, from 0.3 to under 0.6 it shows LID_45, and from 0.6
        // to under 1 it shows LID_68. At 1 or more the lid is fully open, and a lighter with no
        // fuel shows OPEN instead of a flame.
        if (progress >= 1.0F) {
            if (LighterItem.fuel(stack) <= 0) return OPEN;
            // Each flame frame lasts two ticks, and the twelve-step sequence repeats every 24
            // ticks. At gameTime 7, 7 / 2 = 3 and FLAME_FRAMES[3] = 1, which picks lit_1. floorMod
            // keeps the index non-negative.
            return LIT[FLAME_FRAMES[Math.floorMod(gameTime / 2, FLAME_FRAMES.length)]];
        }
        if (progress >= 0.6F) return LID_68;
        if (progress >= 0.3F) return LID_45;
        return CLOSED;
    }
}

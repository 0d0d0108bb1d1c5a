// Stand-in for Minecraft's ItemRenderer: items with a custom (builtin/entity) renderer go through it; others and models are recorded.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ItemRenderer {
    private final Minecraft minecraft;
    private final RandomSource random = RandomSource.create();

    public ItemRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public static VertexConsumer getFoilBufferDirect(MultiBufferSource buffers, RenderType type, boolean noEntity, boolean withGlint) {
        // Returns the plain buffer, whereas the game wraps it to add the enchantment glint when
        // withGlint is set.
        return buffers.getBuffer(type);
    }

    /** Draws a stack centred on the pose: its custom renderer with the model's -0.5 offset, or a recorded "item" entry. */
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                             MultiBufferSource buffers, @Nullable Level level, int seed) {
        if (stack.isEmpty()) return;
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        pose.pushPose();
        // Only the -0.5 centring is applied here; the game first applies the model's transform for
        // the display context.
        pose.translate(-0.5F, -0.5F, -0.5F);
        if (custom != null) {
            custom.renderByItem(stack, context, pose, buffers, light, overlay);
        } else if (buffers instanceof MultiBufferSource.BufferSource source) {
            // Items without a custom renderer are recorded as one entry instead of having their
            // baked model's quads drawn.
            record(source, "item", Sheets.translucentItemSheet(), BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + context,
                    minecraft.getItemColors().getColor(stack, 0), light, pose);
        }
        pose.popPose();
    }

    /** Draws a model's quads tinted by the stack's item colours; the model itself is recorded too. */
    public void renderModelLists(BakedModel model, ItemStack stack, int light, int overlay, PoseStack pose, VertexConsumer consumer) {
        if (consumer instanceof MultiBufferSource.BufferSource.Recorder recorder) {
            // Records an extra model entry, which the game does not do, before the quads are put
            // into the consumer.
            record(recorder.owner(), "model", recorder.type(), model instanceof ModelManager.Missing missing ? missing.id().toString() : model.toString(),
                    -1, light, pose);
        }
        List<BakedQuad> quads = new ArrayList<>();
        for (Direction side : Direction.values()) {
            random.setSeed(42L);
            quads.addAll(model.getQuads(null, side, random, ModelData.EMPTY, null));
        }
        random.setSeed(42L);
        quads.addAll(model.getQuads(null, null, random, ModelData.EMPTY, null));
        for (BakedQuad quad : quads) {
            int tint = quad.isTinted() ? minecraft.getItemColors().getColor(stack, quad.getTintIndex()) : -1;
            consumer.putBulkData(pose.last(), quad, (tint >> 16 & 255) / 255F, (tint >> 8 & 255) / 255F, (tint & 255) / 255F,
                    (tint >>> 24) / 255F, light, overlay);
        }
    }

    /** Records a model-space unit cube as its transformed (0,0,0) and (1,1,1) corners. */
    private static void record(MultiBufferSource.BufferSource source, String kind, RenderType type, String what, int color, int light, PoseStack pose) {
        Vector3f from = pose.last().pose().transformPosition(new Vector3f());
        Vector3f to = pose.last().pose().transformPosition(new Vector3f(1, 1, 1));
        source.record(kind, type, what, color, light, from.x, from.y, from.z, to.x, to.y, to.z);
    }
}

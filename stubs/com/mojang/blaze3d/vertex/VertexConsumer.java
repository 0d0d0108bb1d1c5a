// Stand-in for Mojang's VertexConsumer: the chainable vertex calls EvmeLia makes, plain but working.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int argb);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setLight(int packedLight);

    VertexConsumer setOverlay(int packedOverlay);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f at = pose.transformPosition(new Vector3f(x, y, z));
        return addVertex(at.x, at.y, at.z);
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        return addVertex(pose.pose(), x, y, z);
    }

    default VertexConsumer setColor(float r, float g, float b, float a) {
        return setColor(Math.round(a * 255) << 24 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255));
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f n = pose.normal().transform(new Vector3f(x, y, z)).normalize();
        return setNormal(n.x, n.y, n.z);
    }

    /** Emits the quad's four vertices (x, y, z, colour, u, v, light, normal per vertex), tinted. */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, float a, int light, int overlay) {
        int[] data = quad.getVertices();
        // Takes the per-vertex int count from the array length, 8 for a 32-int quad, where
        // Minecraft reads quads in its fixed block vertex format; strides of 5 or less get UV 0
        // below.
        int stride = data.length / 4;
        Vector3f normal = new Vector3f(quad.getDirection() == null ? 0 : quad.getDirection().getStepX(),
                quad.getDirection() == null ? 1 : quad.getDirection().getStepY(),
                quad.getDirection() == null ? 0 : quad.getDirection().getStepZ());
        for (int v = 0; v < 4; v++) {
            int i = v * stride;
            addVertex(pose, Float.intBitsToFloat(data[i]), Float.intBitsToFloat(data[i + 1]), Float.intBitsToFloat(data[i + 2]))
                    .setColor(r, g, b, a)
                    .setUv(stride > 5 ? Float.intBitsToFloat(data[i + 4]) : 0, stride > 5 ? Float.intBitsToFloat(data[i + 5]) : 0)
                    .setOverlay(overlay).setLight(light).setNormal(pose, normal.x, normal.y, normal.z);
        }
    }
}

// Stand-in for Minecraft's MultiBufferSource: nothing is drawn; BufferSource records every quad, text, fill and picture asked for.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * One recorded draw. kind is quad, text, fill, blit, item or tooltip; points are the
     * transformed corners (quad: 4 x xyz, text: the origin, fill/blit: x0 y0 x1 y1).
     */
    record Drawn(String kind, @Nullable RenderType type, @Nullable String text, int color, int light, float[] points) {
    }

    class BufferSource implements MultiBufferSource {
        /** Everything asked to be drawn, in order; tests read this. */
        public final List<Drawn> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new Recorder(type);
        }

        public void record(String kind, @Nullable RenderType type, @Nullable String text, int color, int light, float... points) {
            drawn.add(new Drawn(kind, type, text, color, light, points));
        }

        public List<Drawn> drawn(String kind) {
            return drawn.stream().filter(d -> d.kind().equals(kind)).toList();
        }

        public void endBatch() {
        }

        /** Collects vertices; every fourth completes a recorded quad (colour and light from the first). */
        public final class Recorder implements VertexConsumer {
            private final RenderType type;
            private final float[] points = new float[12];
            private int count;
            private int color = -1;
            private int light;

            Recorder(RenderType type) {
                this.type = type;
            }

            public BufferSource owner() {
                return BufferSource.this;
            }

            public RenderType type() {
                return type;
            }

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                int i = count++ * 3;
                points[i] = x;
                points[i + 1] = y;
                points[i + 2] = z;
                if (count == 4) {
                    record("quad", type, null, color, light, points.clone());
                    count = 0;
                }
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                if (count == 1) color = argb;
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setLight(int packedLight) {
                if (count == 1) light = packedLight;
                return this;
            }

            @Override
            public VertexConsumer setOverlay(int packedOverlay) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }
        }
    }
}

// Stand-in for Minecraft's ModelManager: no model files are shipped, so every id answers the game's missing-model cube.
package net.minecraft.client.resources.model;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class ModelManager {
    /** Models by id, as they were asked for. */
    public final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public BakedModel getModel(ModelResourceLocation id) {
        return models.computeIfAbsent(id, Missing::new);
    }

    /**
     * The missing-model cube: a full block, one untinted quad a face, each culled by its side (so
     * none comes with a null side). It still knows its id, so a draw of it can be recorded.
     */
    public record Missing(ModelResourceLocation id) implements BakedModel {
        private static final Map<Direction, List<BakedQuad>> FACES = new EnumMap<>(Direction.class);

        static {
            for (Direction side : Direction.values()) {
                int axis = side.getAxis().ordinal();
                int[] vertices = new int[32];
                // Corners (u, v) of the face going round: (0,0) (0,1) (1,1) (1,0), on the side's plane.
                for (int i = 0; i < 4; i++) {
                    float u = i / 2, v = (i + 1) / 2 % 2;
                    float[] at = new float[3];
                    at[axis] = side.getStepX() + side.getStepY() + side.getStepZ() > 0 ? 1 : 0;
                    at[(axis + 1) % 3] = u;
                    at[(axis + 2) % 3] = v;
                    for (int k = 0; k < 3; k++) vertices[i * 8 + k] = Float.floatToIntBits(at[k]);
                    vertices[i * 8 + 3] = -1;
                    vertices[i * 8 + 4] = Float.floatToIntBits(u);
                    vertices[i * 8 + 5] = Float.floatToIntBits(v);
                }
                FACES.put(side, List.of(new BakedQuad(vertices, -1, side)));
            }
        }

        @Override
        public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType type) {
            return side == null ? List.of() : FACES.get(side);
        }
    }
}

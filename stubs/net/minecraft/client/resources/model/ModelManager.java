// Stand-in for Minecraft's ModelManager: answers a blank model (no quads) for any id; tests may put models with quads.
package net.minecraft.client.resources.model;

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
    /** Models by id: those registered for baking, and any a test adds. */
    public final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public BakedModel getModel(ModelResourceLocation id) {
        return models.computeIfAbsent(id, Blank::new);
    }

    /** A model with no quads that still knows its id, so a draw of it can be recorded. */
    public record Blank(ModelResourceLocation id) implements BakedModel {
        @Override
        public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType type) {
            return List.of();
        }
    }
}

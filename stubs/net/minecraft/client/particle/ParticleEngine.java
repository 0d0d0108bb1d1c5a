// Stand-in for Minecraft's ParticleEngine: providers by particle type, the live particles, and their ticking.
package net.minecraft.client.particle;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class ParticleEngine {
    private static final ResourceLocation ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    /** The live particles, in spawn order. */
    public final List<Particle> particles = new ArrayList<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Reads the sprite list from the particle JSON right away, at registration. The game
        // instead fills each sprite set later, when resources reload.
        register(type, registration.create(sprites(BuiltInRegistries.PARTICLE_TYPE.getKey(type))));
    }

    /** The sprites named by assets/<ns>/particles/<id>.json; none when the file is missing. */
    private static SpriteSet sprites(ResourceLocation id) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        Minecraft.getInstance().getResourceManager().getResource(id.withPath(p -> "particles/" + p + ".json")).ifPresent(resource -> {
            try (Reader reader = resource.openAsReader()) {
                JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")
                        .forEach(t -> sprites.add(new TextureAtlasSprite(ATLAS, ResourceLocation.parse(t.getAsString()))));
            } catch (Exception e) {
                throw new IllegalStateException("Bad particle definition " + id, e);
            }
        });
        return random -> sprites.get(random.nextInt(sprites.size()));
    }

    /** Makes the particle through the provider registered for the options' type and adds it; null when none. */
    @SuppressWarnings("unchecked")
    @Nullable
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        var provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        var level = Minecraft.getInstance().level;
        // This needs the client level at call time, whereas the game's engine keeps its own level
        // field.
        if (provider == null || level == null) return null;
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        // All particles sit in one uncapped list. The game keeps a queue per render type that
        // evicts the oldest particles past a fixed limit.
        for (Particle particle : List.copyOf(particles)) particle.tick();
        particles.removeIf(particle -> !particle.isAlive());
    }

    /** Draws the live quad particles as seen from the camera, each into its sheet's render type. */
    public void render(MultiBufferSource buffers, Camera camera, float partialTick) {
        for (Particle particle : particles) {
            if (particle instanceof SingleQuadParticle quad) {
                quad.render(buffers.getBuffer(new RenderType(particle.getRenderType().name(), ATLAS)), camera, partialTick);
            }
        }
    }

    public void clearParticles() {
        particles.clear();
    }
}

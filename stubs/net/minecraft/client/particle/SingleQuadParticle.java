// Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one camera-facing quad of quadSize.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.FastColor;
import net.minecraft.world.phys.Vec3;

public abstract class SingleQuadParticle extends Particle {
    protected float quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /** One quad of half-size quadSize at the place between ticks, relative to the camera (which does not turn here), in the particle's colour. */
    public void render(VertexConsumer consumer, Camera camera, float partialTick) {
        Vec3 eye = camera.getPosition();
        float cx = (float) (xo + (x - xo) * partialTick - eye.x);
        float cy = (float) (yo + (y - yo) * partialTick - eye.y);
        float cz = (float) (zo + (z - zo) * partialTick - eye.z);
        int color = FastColor.ARGB32.color(Math.round(alpha * 255), Math.round(rCol * 255), Math.round(gCol * 255), Math.round(bCol * 255));
        for (int i = 0; i < 4; i++) {
            consumer.addVertex(cx + (i < 2 ? -quadSize : quadSize), cy + (i == 1 || i == 2 ? quadSize : -quadSize), cz)
                    .setColor(color).setLight(LightTexture.FULL_BRIGHT);
        }
    }
}

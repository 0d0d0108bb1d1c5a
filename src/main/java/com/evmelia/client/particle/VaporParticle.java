package com.evmelia.client.particle;

import com.evmelia.particle.VaporParticleOptions;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A single flake of vapor: it rises, grows toward a target size, slowly spins and fades out over
 * the second half of its life. It can also be pulled into a point (inhale) or made to orbit a
 * center (swirl).
 */
public class VaporParticle extends TextureSheetParticle {

    /** Peak opacity. */
    private static final float BASE_ALPHA = 0.75F;

    /** Blend toward white. */
    private static final float PASTEL = 0.55F;

    private float targetSize;
    private final float rollSpeed;

    /** While non-null the flake is pulled toward this point, then removed. */
    @Nullable
    private Vec3 inhaleTarget;

    private int inhaleTicks;

    /** While non-null the flake orbits and spreads around this point. */
    @Nullable
    private Vec3 swirlCenter;

    private float swirlAngle;
    private float swirlSpeed;
    private float swirlRadius;
    private float swirlGrowth;

    protected VaporParticle(ClientLevel level, double x, double y, double z,
                            double xd, double yd, double zd, VaporParticleOptions options, SpriteSet sprites) {
        super(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        friction = 0.88F;
        gravity = -0.04F; // rise slowly
        hasPhysics = true;

        float s = Mth.clamp(options.scale(), 0.05F, 8.0F);
        quadSize = 0.06F * s;
        // Final size is 0.22 to 0.36 times the scale, up from the 0.06 start.
        targetSize = (0.22F + random.nextFloat() * 0.14F) * s;
        // lifetime scales with size, clamped against extreme scales
        lifetime = Mth.ceil((45 + random.nextInt(25)) * Mth.clamp(s, 0.6F, 1.6F));

        int rgb = options.color();
        // Blends 55% toward white: channel 0 gives 0.55, 255 gives 1.0, 128 about 0.78.
        rCol = pastel((rgb >> 16) & 0xFF);
        gCol = pastel((rgb >> 8) & 0xFF);
        bCol = pastel(rgb & 0xFF);
        alpha = BASE_ALPHA;

        roll = random.nextFloat() * Mth.TWO_PI;
        oRoll = roll;
        rollSpeed = (random.nextFloat() - 0.5F) * 0.04F;

        pickSprite(sprites);
    }

    private static float pastel(int channel) {
        return Mth.lerp(PASTEL, channel / 255.0F, 1.0F);
    }

    /** Overrides the motion friction and rise speed. */
    public VaporParticle drift(float motionFriction, float riseSpeed) {
        friction = motionFriction;
        gravity = -riseSpeed;
        return this;
    }

    /** Overrides the size the flake grows toward. */
    public VaporParticle growTo(float size) {
        targetSize = size;
        return this;
    }

    /** Overrides the natural lifetime and restarts the age. */
    public VaporParticle live(int ticks) {
        // At least 1, so the age/lifetime progress never divides by zero.
        lifetime = Math.max(1, ticks);
        age = 0;
        return this;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    /** Marks the flake as inhaled: it heads for {@code mouth} over ~{@code duration} ticks. */
    public void inhale(Vec3 mouth, int duration) {
        inhaleTarget = mouth;
        inhaleTicks = Math.max(2, duration);
        hasPhysics = false;
        lifetime = Math.max(lifetime, age + inhaleTicks + 10); // outlive the pull if it runs long
    }

    /**
     * Makes the flake orbit {@code center}: starting at {@code angle} with {@code radius}, turning by
     * {@code angularSpeed} radians and spreading by {@code growth} blocks per tick while rising at
     * {@code rise}. No collisions.
     */
    public VaporParticle swirl(Vec3 center, float angle, float radius, float angularSpeed, float growth, float rise) {
        swirlCenter = center;
        swirlAngle = angle;
        swirlRadius = radius;
        swirlSpeed = angularSpeed;
        swirlGrowth = growth;
        gravity = 0.0F;
        yd = rise;
        // Friction 1 and zero gravity keep the rise speed constant across ticks.
        friction = 1.0F;
        hasPhysics = false;
        return this;
    }

    @Override
    public void tick() {
        // Inhale takes precedence over swirl and skips the base tick, so no physics or collisions
        // apply.
        if (inhaleTarget != null) {
            tickInhale();
            return;
        }
        if (swirlCenter != null) {
            swirlAngle += swirlSpeed;
            swirlRadius += swirlGrowth;
            double wantX = swirlCenter.x + Mth.cos(swirlAngle) * swirlRadius;
            double wantZ = swirlCenter.z + Mth.sin(swirlAngle) * swirlRadius;
            xd = wantX - x; // the orbit step becomes this tick's displacement
            zd = wantZ - z;
        }
        super.tick();
        if (removed) {
            return;
        }
        float progress = (float) age / lifetime;
        // grow toward the target size
        quadSize += (targetSize - quadSize) * 0.12F;
        // Full opacity for the first half of life, then linear to zero: progress 0.75 gives 0.375.
        alpha = progress < 0.5F ? BASE_ALPHA : BASE_ALPHA * (1.0F - (progress - 0.5F) / 0.5F);
        oRoll = roll;
        roll += rollSpeed;
    }

    /**
     * The inhale pull: straight-line steps without collisions toward the target. Shrinks and fades
     * as it closes in; removed once close enough or out of lifetime.
     */
    private void tickInhale() {
        // Previous position and roll are set here because the base tick is skipped; render
        // interpolation reads them.
        xo = x;
        yo = y;
        zo = z;
        oRoll = roll;
        Vec3 toward = inhaleTarget.subtract(x, y, z);
        double length = toward.length();
        // Post-increment: age advances once per tick here since the base tick does not run.
        if (length < 0.06 || age++ >= lifetime) {
            remove();
            return;
        }
        // Remaining distance over remaining ticks, at least 0.04 blocks: 1.0 blocks with 5 ticks
        // left steps 0.2. Once the countdown runs out the divisor stays 1, so the next step covers
        // the whole distance.
        double step = Math.max(length / Math.max(1, inhaleTicks--), 0.04);
        // Capped at the remaining distance so the flake never overshoots the target.
        Vec3 move = toward.scale(Math.min(1.0, step / length));
        setPos(x + move.x, y + move.y, z + move.z);
        quadSize *= 0.93F;
        // Fades 3% per tick, never starting above peak opacity.
        alpha = Math.min(alpha, BASE_ALPHA) * 0.97F;
        roll += rollSpeed * 3.0F; // spins faster while being drawn in
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<VaporParticleOptions> {
        @Override
        public Particle createParticle(VaporParticleOptions options, ClientLevel level,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new VaporParticle(level, x, y, z, xd, yd, zd, options, sprites);
        }
    }
}

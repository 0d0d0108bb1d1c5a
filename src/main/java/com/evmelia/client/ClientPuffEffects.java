package com.evmelia.client;

import com.evmelia.client.particle.VaporParticle;
import com.evmelia.network.PuffPayload;
import com.evmelia.particle.VaporParticleOptions;
import com.evmelia.vaping.VapeTrick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side vapor visuals for a received {@link PuffPayload}.
 *
 * A plain puff ({@link VapeTrick#NONE}) spawns a cloud whose particles are
 * remembered per entity id, so a later {@link VapeTrick#GHOST} can pull them
 * back into the mouth. Tricks spread over several ticks are queued and run
 * from the client tick. Remembered clouds and queued actions are dropped
 * whenever the level changes.
 */
public final class ClientPuffEffects {

    private static final int MIN_PARTICLES = 6;
    private static final int MAX_PARTICLES = 190;
    private static final float MAX_CLOUD = 5f;
    private static final float MAX_SPEED_CLOUD = 2.5f;
    /**
     * This is compared against a squared distance, so it means 32 blocks and needs no square root.
     */
    private static final double MAX_DISTANCE_SQR = 32 * 32;

    /** Ticks left until this runs, and what it is. */
    private record Scheduled(int ticksLeft, Runnable action) {}

    private static final List<Scheduled> SCHEDULED = new ArrayList<>();

    /** Last plain cloud by entity id, live particles only. */
    private static final Map<Integer, List<VaporParticle>> LAST_CLOUD = new HashMap<>();

    /**
     * This is compared by identity. It starts null, so the first payload always counts as a level
     * change.
     */
    @Nullable
    private static ClientLevel trackedLevel;

    private ClientPuffEffects() {
    }

    //region NETWORKING
    public static void handle(PuffPayload payload, IPayloadContext context) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        // Reset runs before the cloud is remembered, so a GHOST can never reach particles from a
        // previous level.
        resetIfLevelChanged(level);
        // Pruning happens only when a payload arrives, so dead particles can stay held in between.
        prune();
        //The entity may be unknown to this client by the time the payload arrives.
        Entity shooter = level.getEntity(payload.entityId());
        if (shooter == null) {
            return;
        }
        VapeTrick trick = VapeTrick.byId(payload.trick());
        // The value is clamped to between 0.1 and 5. NONE passes the raw scale because spawnCloud
        // does its own clamping.
        float cloud = Mth.clamp(payload.cloudScale(), 0.1f, MAX_CLOUD);
        int color = payload.color();
        switch (trick) {
            // Only the newest plain cloud per entity is kept. Other tricks leave the remembered
            // cloud untouched.
            case NONE -> LAST_CLOUD.put(shooter.getId(),
                    spawnCloud(level, shooter, color, payload.cloudScale(), payload.intensity()));
            case RINGS -> rings(level, shooter, color, cloud);
            case DRAGON -> dragon(level, shooter, color, cloud);
            case GHOST -> ghost(shooter);
            case TORNADO -> tornado(level, shooter, color, cloud,
                    shooter.position().add(payload.target().x(), payload.target().y(), payload.target().z()));
            case JELLYFISH -> jellyfish(level, shooter, color, cloud);
            case BUBBLE -> bubble(level, shooter, color, cloud);
            case HEART -> heart(level, shooter, color, cloud);
        }
    }
    //endregion

    //region SEQUENCING, actions spread over client ticks
    public static void onClientTick(ClientTickEvent.Post event) {
        if (SCHEDULED.isEmpty()) {
            return;
        }
        //While paused the queue waits; without a level it is discarded.
        if (Minecraft.getInstance().level == null || Minecraft.getInstance().isPaused()) {
            if (Minecraft.getInstance().level == null) {
                SCHEDULED.clear();
            }
            return;
        }
        // Due actions run only after the walk, so any entry added while they run does not shift
        // the index loop. Such an entry waits at least one tick.
        List<Scheduled> due = new ArrayList<>();
        for (int i = 0; i < SCHEDULED.size(); i++) {
            Scheduled scheduled = SCHEDULED.get(i);
            // With ticks of 1 the action runs on the next post tick, and with 7 it runs on the
            // seventh. A value of 0 or below acts like 1.
            if (scheduled.ticksLeft() <= 1) {
                due.add(scheduled);
                // Stepping back keeps the index on the element that moved into the removed slot.
                SCHEDULED.remove(i--);
            } else {
                // Scheduled is immutable, so the entry is replaced with one tick less.
                SCHEDULED.set(i, new Scheduled(scheduled.ticksLeft() - 1, scheduled.action()));
            }
        }
        due.forEach(scheduled -> scheduled.action().run());
    }

    private static void later(int ticks, Runnable action) {
        SCHEDULED.add(new Scheduled(ticks, action));
    }

    /** On a level change: drop what we held, and anything still queued. */
    private static void resetIfLevelChanged(ClientLevel level) {
        if (trackedLevel != level) {
            trackedLevel = level;
            LAST_CLOUD.clear();
            SCHEDULED.clear();
        }
    }
    //endregion

    //region spawning

    private static Vec3 mouth(Entity shooter) {
        // The mouth is 0.35 blocks out along the look direction from the eyes and 0.1 blocks down.
        return shooter.getEyePosition()
                .add(shooter.getLookAngle().scale(0.35)).add(0, -0.1, 0);
    }

    @Nullable
    private static VaporParticle particle(ClientLevel level, int color, float scale, Vec3 at, Vec3 velocity) {
        Minecraft minecraft = Minecraft.getInstance();
        // Beyond 32 blocks from the camera nothing is created, and null is returned.
        if (minecraft.gameRenderer.getMainCamera().getPosition().distanceToSqr(at) > MAX_DISTANCE_SQR) {
            return null;
        }
        //Honors the vanilla Particles setting: none on minimal, about a third dropped on decreased.
        ParticleStatus status = minecraft.options.particles().get();
        if (status == ParticleStatus.MINIMAL
                || (status == ParticleStatus.DECREASED && level.getRandom().nextInt(3) == 0)) {
            return null;
        }
        Particle created = minecraft.particleEngine.createParticle(
                new VaporParticleOptions(color, scale), at.x, at.y, at.z, velocity.x, velocity.y, velocity.z);
        // Only a VaporParticle is handed back, so every caller must cope with null.
        return created instanceof VaporParticle vapor ? vapor : null;
    }

    /**
     * The plain vapor cloud: particle count from cloud size (between
     * MIN_PARTICLES and MAX_PARTICLES), outward speed from cloud size capped at
     * {@link #MAX_SPEED_CLOUD} and scaled by intensity.
     */
    public static List<VaporParticle> spawnCloud(ClientLevel level, Entity shooter,
            int color, float cloudScale, float intensity) {
        RandomSource random = level.getRandom();
        float size = Mth.clamp(cloudScale, 0.1f, MAX_CLOUD);
        // Above 2.5, cloud size still raises the count and the particle size, but not the speed.
        float speed = Math.min(size, MAX_SPEED_CLOUD);
        // Even at intensity 0 the outward speed keeps 60% of its full value.
        float clampedIntensity = Mth.clamp(intensity, 0f, 1f);
        Vec3 direction = shooter.getLookAngle();
        Vec3 origin = mouth(shooter);
        List<VaporParticle> particles = new ArrayList<>();
        // For example, size 1 gives round(6 + 28) = 34 and size 5 gives 146. The upper clamp only
        // binds if MAX_CLOUD grows.
        int count = Mth.clamp(Math.round(MIN_PARTICLES + 28f * size),
                MIN_PARTICLES, MAX_PARTICLES);
        double spread = 0.020 + 0.012 * size;
        for (int i = 0; i < count; i++) {
            // For example, speed 1, a random value of 0.5 and full intensity give 0.075 × 1.0 × 1.0 =
            // 0.075.
            double outward = (0.03 + 0.045 * speed) * (0.6 + random.nextDouble() * 0.8) * (0.6 + 0.4 * clampedIntensity);
            Vec3 velocity = new Vec3(
                    direction.x * outward + random.nextGaussian() * spread,
                    direction.y * outward + random.nextGaussian() * spread * 0.6 + 0.008,
                    direction.z * outward + random.nextGaussian() * spread);
            float particleSize = (0.55f + 0.30f * size) * (0.7f + random.nextFloat() * 0.5f);
            Vec3 at = origin.add(random.nextGaussian() * 0.04, random.nextGaussian() * 0.03, random.nextGaussian() * 0.04);
            VaporParticle created = particle(level, color, particleSize, at, velocity);
            if (created != null) {
                particles.add(created);
            }
        }
        // This holds only particles that were actually created, so it may be empty. An empty list
        // is dropped at the next prune.
        return particles;
    }
    //endregion

    //region TRICKS

    /**
     * RINGS: 1 to 4 rings, seven ticks apart, each a circle of particles
     * in the plane facing the look direction.
     */
    private static void rings(ClientLevel level, Entity shooter, int color, float cloudScale) {
        // Cloud 0.1 gives 1 ring, 1 gives 1 + round(1.5) = 3, and 2 or more gives 4.
        int count = Mth.clamp(1 + Math.round(cloudScale * 1.5f), 1, 4);
        for (int ring = 0; ring < count; ring++) {
            // Look and mouth are read when each ring runs, so later rings follow the head as it
            // turns.
            later(1 + ring * 7, () -> {
                Vec3 forward = shooter.getLookAngle();
                Vec3 side = forward.cross(new Vec3(0, 1, 0));
                // Looking straight up or down makes the cross product almost zero. The x axis is
                // used instead of normalizing a zero vector.
                side = side.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : side.normalize();
                Vec3 up = side.cross(forward).normalize();
                Vec3 origin = mouth(shooter);
                int segments = 18;
                for (int i = 0; i < segments; i++) {
                    double angle = Mth.TWO_PI * i / segments;
                    Vec3 radial = side.scale(Math.cos(angle)).add(up.scale(Math.sin(angle)));
                    Vec3 velocity = forward.scale(0.055).add(radial.scale(0.0065));
                    VaporParticle created = particle(level, color, 0.28f, origin.add(radial.scale(0.05)), velocity);
                    if (created != null) {
                        created.drift(0.975f, 0.002f).growTo(0.07f).live(70);
                    }
                }
            });
        }
    }

    /**
     * DRAGON: eight ticks of bursts from the nose (pitch + 45 degrees) and the
     * mouth sides (pitch + 10 degrees), strength from cloudScale.
     */
    private static void dragon(ClientLevel level, Entity shooter, int color, float cloudScale) {
        RandomSource random = level.getRandom();
        int puffs = 8;
        for (int puff = 0; puff < puffs; puff++) {
            // The puffs run on ticks 1 through 8, and each one re-reads the shooter's rotation.
            later(1 + puff, () -> {
                float yaw = shooter.getYRot();
                float pitch = shooter.getXRot();
                Vec3 origin = mouth(shooter);
                Vec3 nose = origin.add(0, 0.07, 0);
                // Minecraft pitch grows toward looking down, so adding to it tilts these bursts
                // below the look direction.
                Vec3[][] launches = {
                        {nose, Vec3.directionFromRotation(pitch + 45f, yaw - 12f)},
                        {nose, Vec3.directionFromRotation(pitch + 45f, yaw + 12f)},
                        {origin, Vec3.directionFromRotation(pitch + 10f, yaw - 75f)},
                        {origin, Vec3.directionFromRotation(pitch + 10f, yaw + 75f)}
                };
                for (Vec3[] launch : launches) {
                    // Each launch fires 2 + round(cloudScale) particles. Cloud 1 gives 3 per
                    // launch, 12 per tick and 96 over the eight ticks.
                    for (int i = 0; i < 2 + Math.round(cloudScale); i++) {
                        double strength = 0.07 + 0.03 * cloudScale + random.nextDouble() * 0.02;
                        Vec3 velocity = launch[1].scale(strength).add(
                                random.nextGaussian() * 0.006, random.nextGaussian() * 0.006, random.nextGaussian() * 0.006);
                        VaporParticle created = particle(level, color, 0.5f + 0.2f * cloudScale, launch[0], velocity);
                        if (created != null) {
                            created.drift(0.93f, 0.01f);
                        }
                    }
                }
            });
        }
    }

    /**
     * GHOST: pulls this entity's last cloud back into its mouth. Without a
     * remembered cloud nothing happens.
     */
    private static void ghost(Entity shooter) {
        // Removing the cloud means it can be inhaled only once. A second GHOST without a new plain
        // puff does nothing.
        List<VaporParticle> held = LAST_CLOUD.remove(shooter.getId());
        if (held == null) {
            return;
        }
        Vec3 mouth = mouth(shooter);
        for (VaporParticle particle : held) {
            if (particle.isAlive()) {
                // Each particle takes its own 5 to 10 ticks, so the cloud comes back unevenly.
                particle.inhale(mouth, 5 + shooter.level().getRandom().nextInt(6));
            }
        }
    }

    /**
     * TORNADO: vapor streams from the mouth to the target point, then a
     * swirling column rises there for a number of ticks.
     */
    private static void tornado(ClientLevel level, Entity shooter, int color, float cloudScale, Vec3 release) {
        RandomSource random = level.getRandom();
        Vec3 mouth = mouth(shooter);
        // The stream is spawned right away. Only the column is queued.
        for (int i = 0; i < 12; i++) {
            VaporParticle created = particle(level, color, 0.4f,
                    mouth.add(random.nextGaussian() * 0.03, 0, random.nextGaussian() * 0.03), Vec3.ZERO);
            if (created != null) {
                created.inhale(release, 6 + random.nextInt(5));
            }
        }
        // Cloud 1 gives 40 ticks of column at two particles per tick.
        int columnTicks = 30 + Math.round(10 * cloudScale);
        for (int tick = 0; tick < columnTicks; tick++) {
            // The column starts on tick 6, as the first streamed particles (6 to 10 ticks) reach
            // the target.
            later(6 + tick, () -> {
                for (int j = 0; j < 2; j++) {
                    float radians = random.nextFloat() * Mth.TWO_PI;
                    Vec3 at = release.add(Mth.cos(radians) * 0.06, 0.02, Mth.sin(radians) * 0.06);
                    VaporParticle created = particle(level, color, 0.35f + 0.1f * cloudScale, at, Vec3.ZERO);
                    if (created != null) {
                        created.swirl(release, radians, 0.05f, 0.32f + random.nextFloat() * 0.08f,
                                0.0045f, 0.012f + random.nextFloat() * 0.006f).growTo(0.12f).live(45 + random.nextInt(15));
                    }
                }
            });
        }
    }
    //endregion

    //region SHAPES

    /** A facing with a tangent basis, so a shape can be drawn about it. */
    private record Frame(Vec3 look, Vec3 side, Vec3 up) {

        static Frame of(Entity entity) {
            Vec3 look = entity.getLookAngle();
            Vec3 side = look.cross(new Vec3(0, 1, 0));
            // This uses the same fallback as the rings, for looking straight up or down.
            side = side.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : side.normalize();
            return new Frame(look, side, side.cross(look).normalize());
        }

        /** An offset {@code right} along the side axis and {@code upwards} along the up axis. */
        Vec3 across(double right, double upwards) {
            return side.scale(right).add(up.scale(upwards));
        }
    }

    /**
     * JELLYFISH: a pulse ring, then a crown of filaments angled outward, then
     * short forward beats.
     */
    private static void jellyfish(ClientLevel level, Entity shooter, int color, float cloudScale) {
        RandomSource random = level.getRandom();
        //The pulse: a single ring.
        later(1, () -> {
            Frame frame = Frame.of(shooter);
            Vec3 origin = mouth(shooter);
            int segments = 16;
            for (int i = 0; i < segments; i++) {
                double angle = Mth.TWO_PI * i / segments;
                Vec3 radial = frame.across(Math.cos(angle), Math.sin(angle));
                VaporParticle created = particle(level, color, 0.28f,
                        origin.add(radial.scale(0.05)), frame.look().scale(0.04).add(radial.scale(0.007)));
                if (created != null) {
                    created.drift(0.975f, 0.001f).growTo(0.07f).live(70);
                }
            }
        });
        //The crown: filaments at alternating tilts from the look direction.
        later(5, () -> {
            Frame frame = Frame.of(shooter);
            Vec3 origin = mouth(shooter);
            // Cloud 1 gives 20 filaments.
            int filaments = 14 + Math.round(6 * cloudScale);
            for (int i = 0; i < filaments; i++) {
                double around = Mth.TWO_PI * i / filaments;
                double droop = Math.toRadians(i % 2 == 0 ? 40 : 22);
                Vec3 toward = frame.look().scale(Math.cos(droop))
                        .add(frame.across(Math.cos(around), Math.sin(around)).scale(Math.sin(droop)));
                VaporParticle created = particle(level, color, 0.4f, origin, toward.scale(0.06));
                if (created != null) {
                    created.drift(0.95f, 0.0015f).growTo(0.11f).live(65);
                }
            }
        });
        //The beats: small puffs pushed forward over eight ticks.
        for (int beat = 0; beat < 8; beat++) {
            // The beats run on ticks 7 to 14, after the pulse on tick 1 and the crown on tick 5.
            later(7 + beat, () -> {
                Frame frame = Frame.of(shooter);
                Vec3 origin = mouth(shooter);
                for (int i = 0; i < 4; i++) {
                    // A quarter-turn offset places the four puffs on the diagonals, squashed
                    // vertically by 0.6.
                    double around = Mth.TWO_PI * i / 4 + Math.PI / 4;
                    Vec3 at = origin.add(frame.across(Math.cos(around), Math.sin(around) * 0.6).scale(0.04));
                    Vec3 velocity = frame.look().scale(0.035 + random.nextDouble() * 0.006);
                    VaporParticle created = particle(level, color, 0.18f, at, velocity);
                    if (created != null) {
                        created.drift(0.965f, -0.0015f).growTo(0.045f).live(45);
                    }
                }
            });
        }
    }

    /**
     * BUBBLE: a spherical shell drifting slowly forward and up, popped after
     * 40 ticks into a small spray at its centroid.
     */
    private static void bubble(ClientLevel level, Entity shooter, int color, float cloudScale) {
        // Frame and position are taken once at call time, so the shell does not follow the
        // shooter.
        Frame frame = Frame.of(shooter);
        Vec3 hang = mouth(shooter).add(frame.look().scale(0.25));
        Vec3 drift = frame.look().scale(0.012).add(0, 0.014, 0);
        //The shell: particles on a sphere, all with the same velocity.
        double radius = 0.11 + 0.03 * Math.min(cloudScale, 2f);
        int skin = 26;
        List<VaporParticle> bubble = new ArrayList<>();
        for (int i = 0; i < skin; i++) {
            //Fibonacci lattice: points spiraled evenly over the sphere.
            double y = 1 - 2 * (i + 0.5) / skin;
            double ring = Math.sqrt(1 - y * y);
            // This is the golden angle in radians, about 137.5 degrees, which spaces successive
            // points evenly around the axis.
            double around = i * 2.399963;
            Vec3 at = hang.add(Math.cos(around) * ring * radius, y * radius, Math.sin(around) * ring * radius);
            VaporParticle created = particle(level, color, 0.22f, at, drift);
            if (created != null) {
                created.drift(0.995f, 0f).growTo(0.06f).live(60);
                bubble.add(created);
            }
        }
        //The pop, at the centroid of the surviving shell.
        later(40, () -> {
            Vec3 centroid = Vec3.ZERO;
            int alive = 0;
            for (VaporParticle particle : bubble) {
                if (particle.isAlive()) {
                    centroid = centroid.add(particle.position());
                    alive++;
                    // Live shell particles are removed as they are counted, so the spray replaces
                    // the shell.
                    particle.remove();
                }
            }
            // If every particle died or none was created, there is no spray, which also avoids
            // dividing by zero.
            if (alive == 0) {
                return;
            }
            centroid = centroid.scale(1.0 / alive);
            RandomSource random = level.getRandom();
            for (int i = 0; i < 12; i++) {
                Vec3 spray = new Vec3(random.nextGaussian(), random.nextGaussian(), random.nextGaussian())
                        .normalize().scale(0.05);
                VaporParticle created = particle(level, color, 0.3f, centroid, spray);
                if (created != null) {
                    created.drift(0.85f, 0.002f).growTo(0.10f).live(18);
                }
            }
        });
    }

    /**
     * HEART: a parametric heart drawn in the plane facing the look direction,
     * drifting forward and slowly expanding.
     */
    private static void heart(ClientLevel level, Entity shooter, int color, float cloudScale) {
        later(1, () -> {
            Frame frame = Frame.of(shooter);
            Vec3 origin = mouth(shooter).add(frame.look().scale(0.2));
            // The curve spans x from -16 to 16. Cloud 0 gives a width of about ±0.19 blocks, and
            // cloud 2 gives about ±0.29.
            float size = 0.012f + 0.003f * Math.min(cloudScale, 2f);
            int segments = 30;
            for (int i = 0; i < segments; i++) {
                double t = Mth.TWO_PI * i / segments;
                //The classic parametric heart in the local basis: right is x, up is y.
                double right = 16 * Math.pow(Math.sin(t), 3);
                // Over the loop, y runs from 5 at t = 0 down to -17 at t = π, which is the point
                // of the heart.
                double up = 13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t);
                Vec3 offset = frame.across(right * size, up * size);
                //Moves forward and slightly outward.
                Vec3 velocity = frame.look().scale(0.045).add(offset.scale(0.03));
                VaporParticle created = particle(level, color, 0.25f, origin.add(offset), velocity);
                if (created != null) {
                    created.drift(0.975f, 0.0008f).growTo(0.065f).live(75);
                }
            }
        });
    }
    //endregion

    /** Drops dead particles from remembered clouds, and clouds left empty. */
    private static void prune() {
        Iterator<List<VaporParticle>> it = LAST_CLOUD.values().iterator();
        while (it.hasNext()) {
            List<VaporParticle> particles = it.next();
            // This mutates the lists from spawnCloud in place.
            particles.removeIf(particle -> !particle.isAlive());
            if (particles.isEmpty()) {
                it.remove();
            }
        }
    }

}

// Stand-in for Minecraft's RandomSource: a seeded random number source (backed by java.util.Random).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return create(System.nanoTime() ^ Double.doubleToLongBits(Math.random())); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public void setSeed(long s) { r.setSeed(s); }

            public int nextInt(int bound) { return r.nextInt(bound); }

            public float nextFloat() { return r.nextFloat(); }

            public double nextDouble() { return r.nextDouble(); }

            public double nextGaussian() { return r.nextGaussian(); }
        };
    }

    /**
     * Offers only these five methods; the game's interface also has nextLong and nextBoolean.
     */
    void setSeed(long seed);

    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    double nextGaussian();
}

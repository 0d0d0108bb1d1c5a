// Stand-in for Minecraft's FeatureFlagSet: EvmeLia only passes the default set around.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static FeatureFlagSet of() { return new FeatureFlagSet(); }
}

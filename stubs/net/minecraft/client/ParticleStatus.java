// Stand-in for Minecraft's ParticleStatus: the particle option's values.
package net.minecraft.client;

public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}

// Stand-in for Minecraft's EntityModelSet: the baked entity model layers (none are needed here).
package net.minecraft.client.model.geom;

public class EntityModelSet {
}

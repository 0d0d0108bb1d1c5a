// Stand-in for Minecraft's Potion: a named potion kind (effects are not modelled; EvmeLia only checks for water).
package net.minecraft.world.item.alchemy;

public class Potion {
    private final String name;

    public Potion(String name) { this.name = name; }

    @Override
    public String toString() { return "Potion[" + name + "]"; }
}

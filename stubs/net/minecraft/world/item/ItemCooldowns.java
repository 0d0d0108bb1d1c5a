// Stand-in for Minecraft's ItemCooldowns: per-item use cooldowns of one player, counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    /** Item to the tick its cooldown ends. */
    private final Map<Item, Integer> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) { return cooldowns.containsKey(item); }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(end -> end <= tickCount);
    }

    public void addCooldown(Item item, int ticks) {
        if (ticks <= 0) return;
        cooldowns.put(item, tickCount + ticks);
        onCooldownStarted(item, ticks);
    }

    /** The server's cooldowns tell the client here. */
    protected void onCooldownStarted(Item item, int ticks) {}
}

// Stand-in for Minecraft's ItemEntity: a dropped stack with its thrower, ticking as NeoForge does.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ItemEntity extends Entity {
    /** Ticks until an untouched item disappears, as in the game. */
    public static final int LIFETIME = 6000;
    private ItemStack item;
    private @Nullable UUID thrower;
    private int age;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, 0.25F, 0.25F, 0.2125F);
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
        this.item = item;
    }

    public void setThrower(Entity entity) { thrower = entity.getUUID(); }

    /** The entity that dropped this item, when it is still in the level. */
    public @Nullable Entity getOwner() { return thrower == null ? null : level().getEntity(thrower); }

    /** The item's onEntityItemUpdate hook runs first and may replace the whole tick. */
    @Override
    public void tick() {
        if (item.getItem().onEntityItemUpdate(item, this)) return;
        super.tick();
        if (item.isEmpty() || ++age >= LIFETIME) discard();
    }
}

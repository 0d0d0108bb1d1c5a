// Stand-in for Minecraft's DyeItem: an item that carries a dye colour.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

public class DyeItem extends Item {
    private static final Map<DyeColor, DyeItem> BY_COLOR = new EnumMap<>(DyeColor.class);
    private final DyeColor color;

    public DyeItem(DyeColor color, Item.Properties properties) {
        super(properties);
        this.color = color;
        BY_COLOR.put(color, this);
    }

    public DyeColor getDyeColor() { return color; }

    public static DyeItem byColor(DyeColor color) {
        Items.AIR.getClass(); // make sure the vanilla dyes exist
        return BY_COLOR.get(color);
    }
}

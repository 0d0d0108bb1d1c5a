// Stand-in for Minecraft's Sheets: the item atlas render type EvmeLia draws models into.
package net.minecraft.client.renderer;

import net.minecraft.world.inventory.InventoryMenu;

public final class Sheets {
    private static final RenderType TRANSLUCENT_ITEM = new RenderType("translucent_item_sheet", InventoryMenu.BLOCK_ATLAS);

    private Sheets() {
    }

    public static RenderType translucentItemSheet() {
        return TRANSLUCENT_ITEM;
    }
}

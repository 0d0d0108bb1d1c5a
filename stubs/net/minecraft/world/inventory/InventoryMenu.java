// Stand-in for Minecraft's InventoryMenu: the player's own inventory screen (no crafting grid or armour slots).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Menu slots: 0-26 main inventory, 27-35 hotbar, 36 offhand. */
public class InventoryMenu extends AbstractContainerMenu {
    public static final int INV_START = 0, HOTBAR_START = 27, OFFHAND = 36;
    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public final boolean active;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.active = active;
        for (int i = 0; i < 27; i++) addSlot(new Slot(inventory, 9 + i, 8 + i % 9 * 18, 84 + i / 9 * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), original = stack.copy();
        // Shift-click only moves stacks between the main inventory and the hotbar, and the offhand
        // empties into either. Unlike the game's menu, no stack is ever quick-moved into the
        // offhand or armour slots.
        boolean moved = index < HOTBAR_START ? moveItemStackTo(stack, HOTBAR_START, OFFHAND, false)
                : index < OFFHAND ? moveItemStackTo(stack, INV_START, HOTBAR_START, false)
                : moveItemStackTo(stack, INV_START, OFFHAND, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) { return true; }
}

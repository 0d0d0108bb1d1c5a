package com.evmelia.menu;

import com.evmelia.block.HookahBlockEntity;
import com.evmelia.registry.ModMenuTypes;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The hookah: the shisha bowl and the coal slot, the player's inventory, and the six values of
 * HookahBlockEntity.data() (coal and shisha seconds left and in total, hoses in use, lit).
 */
public class HookahMenu extends AbstractContainerMenu {
    public static final int BOWL_X = 80;
    public static final int BOWL_Y = 20;
    public static final int COAL_X = 80;
    public static final int COAL_Y = 52;
    public static final int INVENTORY_X = 8;
    public static final int INVENTORY_Y = 84;
    public static final int HOTBAR_Y = 142;

    /**
     * The two hookah slots take menu indices 0–1, so the player's inventory runs 2–28 and the
     * hotbar 29–37.
     */
    private static final int INVENTORY_START = HookahBlockEntity.SIZE;
    private static final int HOTBAR_START = INVENTORY_START + 27;
    private static final int HOTBAR_END = HOTBAR_START + 9;

    private final Container container;
    private final ContainerData data;

    /** Client-side constructor; the slots and values arrive through the menu sync. */
    public HookahMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(HookahBlockEntity.SIZE), new SimpleContainerData(6));
    }

    public HookahMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(ModMenuTypes.HOOKAH.get(), containerId);
        checkContainerSize(container, HookahBlockEntity.SIZE);
        checkContainerDataCount(data, 6);
        this.container = container;
        this.data = data;
        container.startOpen(inventory.player);

        // Container order, so menu index and container index agree for the two hookah slots.
        addSlot(new HookahSlot(container, HookahBlockEntity.BOWL, BOWL_X, BOWL_Y, 1));
        addSlot(new HookahSlot(container, HookahBlockEntity.COALS, COAL_X, COAL_Y, 64));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }
        addDataSlots(data);
    }

    /** Seconds left on the burning coal. */
    public int burnSeconds() {
        return data.get(0);
    }

    /** Seconds one coal burns. */
    public int coalSeconds() {
        return data.get(1);
    }

    /** Seconds left on the bowl; an empty bowl has none left, whatever its timer says. */
    public int shishaSeconds() {
        return container.getItem(HookahBlockEntity.BOWL).isEmpty() ? 0 : data.get(2);
    }

    /** Seconds a full bowl lasts. */
    public int shishaTotalSeconds() {
        return data.get(3);
    }

    public int hosesInUse() {
        return data.get(4);
    }

    public boolean isLit() {
        return data.get(5) != 0;
    }

    @Override
    public ItemStack quickMoveStack(Player clicker, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        if (index < INVENTORY_START) {
            if (!moveItemStackTo(stack, INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (HookahBlockEntity.accepts(HookahBlockEntity.BOWL, stack)
                || HookahBlockEntity.accepts(HookahBlockEntity.COALS, stack)) {
            // Shisha goes to the bowl and coal to the coal slot; moveItemStackTo keeps the bowl's
            // cap of one through the slot.
            int target = HookahBlockEntity.accepts(HookahBlockEntity.BOWL, stack) ? HookahBlockEntity.BOWL : HookahBlockEntity.COALS;
            if (!moveItemStackTo(stack, target, target + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Anything else moves between main inventory and hotbar.
            boolean fromInventory = index < HOTBAR_START;
            if (!moveItemStackTo(stack, fromInventory ? HOTBAR_START : INVENTORY_START,
                    fromInventory ? HOTBAR_END : HOTBAR_START, false)) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning empty when nothing moved stops the caller from repeating the quick move.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(clicker, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player clicker) {
        return container.stillValid(clicker);
    }

    @Override
    public void removed(Player clicker) {
        super.removed(clicker);
        // Pairs with startOpen in the constructor.
        container.stopOpen(clicker);
    }

    private static final class HookahSlot extends Slot {
        private final int max;

        HookahSlot(Container container, int containerSlot, int x, int y, int max) {
            super(container, containerSlot, x, y);
            this.max = max;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return HookahBlockEntity.accepts(getContainerSlot(), stack);
        }

        @Override
        public int getMaxStackSize() {
            return max;
        }
    }
}

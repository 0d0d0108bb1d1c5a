/*
 * Presents the part installed on a device stack as a one-slot container, so a standard Slot can
 * show and edit it. It caches nothing: each call looks up the device currently in the backing
 * storage cell. Writes go through DeviceLogic.setInstalledPart and mark the backing storage
 * changed; removal clears the part from the device and returns it after DeviceLogic.onPartRemoved.
 */
package com.evmelia.menu;

import com.evmelia.device.DeviceLogic;
import com.evmelia.item.DeviceItem;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A one-slot container whose content is the part stored on the device stack
 * in another container's slot.
 */
final class DevicePartContainer implements Container {

    private final Container storage;
    private final int deviceSlot;

    DevicePartContainer(Container storage, int deviceSlot) {
        this.storage = storage;
        this.deviceSlot = deviceSlot;
    }

    private ItemStack device() {
        return storage.getItem(deviceSlot);
    }

    /** The device stack the part is stored on. */
    ItemStack deviceStack() {
        return device();
    }

    boolean hasDevice() {
        // False for an empty cell or any non-device item.
        return device().getItem() instanceof DeviceItem;
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return DeviceLogic.installedPart(device()).isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot == 0 ? DeviceLogic.installedPart(device()) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // The whole part comes out whatever the amount; storage is marked changed only if a part
        // came out and amount is positive.
        ItemStack part = removeItemNoUpdate(slot);
        if (!part.isEmpty() && amount > 0) setChanged();
        return part;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack part = getItem(slot);
        if (part.isEmpty()) return ItemStack.EMPTY;
        // Cleared before returning so the part is never on the device and in the player's hands at
        // once.
        DeviceLogic.setInstalledPart(device(), ItemStack.EMPTY);
        return DeviceLogic.onPartRemoved(part);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Without a device in the cell the write is dropped.
        if (slot == 0 && hasDevice()) {
            DeviceLogic.setInstalledPart(device(), stack);
            setChanged();
        }
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }

    @Override
    public void setChanged() {
        // Forwards to the backing storage, the container the menu itself marks changed.
        storage.setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Validity is left to DeviceMenu.stillValid.
        return true;
    }

    @Override
    public void clearContent() {
        if (hasDevice()) DeviceLogic.setInstalledPart(device(), ItemStack.EMPTY);
    }
}

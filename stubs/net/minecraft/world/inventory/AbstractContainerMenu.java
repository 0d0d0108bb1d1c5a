// Stand-in for Minecraft's AbstractContainerMenu: slots, clicks, quick moves and server-to-client sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    /** Slot id for a click outside the window (throws the carried stack). */
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    private final @Nullable MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<DataRef> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY, remoteCarried = ItemStack.EMPTY;
    private @Nullable ContainerSynchronizer synchronizer;

    private record DataRef(ContainerData data, int index, int[] remote) {}

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static void checkContainerSize(Container container, int min) {
        if (container.getContainerSize() < min) throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + min);
    }

    protected static void checkContainerDataCount(ContainerData data, int min) {
        if (data.getCount() < min) throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + min);
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getCenter()) <= 64.0, true);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) dataSlots.add(new DataRef(data, i, new int[]{Integer.MIN_VALUE}));
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) { return false; }

    // ---------- sync ----------

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        // Minecraft sends the full menu state as initial data here. This stub resets the remote
        // copies and broadcasts, so only non-empty slots, a non-empty carried stack and data
        // values other than Integer.MIN_VALUE reach the synchronizer.
        this.synchronizer = synchronizer;
        remoteSlots.replaceAll(s -> ItemStack.EMPTY);
        remoteCarried = ItemStack.EMPTY;
        dataSlots.forEach(d -> d.remote()[0] = Integer.MIN_VALUE);
        broadcastChanges();
    }

    /** Sends every slot, the carried stack and data value that changed since the last call. */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(remoteSlots.get(i), now)) {
                remoteSlots.set(i, now.copy());
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, now.copy());
            }
        }
        if (!ItemStack.matches(remoteCarried, carried)) {
            remoteCarried = carried.copy();
            if (synchronizer != null) synchronizer.sendCarriedChange(this, carried.copy());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            DataRef d = dataSlots.get(i);
            int now = d.data().get(d.index());
            if (d.remote()[0] != now) {
                d.remote()[0] = now;
                if (synchronizer != null) synchronizer.sendDataChange(this, i, now);
            }
        }
    }

    /** Client side: a slot content arriving from the server. */
    public void setItem(int slot, int stateId, ItemStack stack) { getSlot(slot).set(stack); }

    /** Client side: a data value arriving from the server. */
    public void setData(int id, int value) {
        DataRef d = dataSlots.get(id);
        d.data().set(d.index(), value);
    }

    public void slotsChanged(Container container) { broadcastChanges(); }

    // ---------- closing ----------

    /** The server hands the carried stack back to the player. */
    public void removed(Player player) {
        if (player instanceof ServerPlayer && !carried.isEmpty()) {
            if (player.isAlive()) player.getInventory().placeItemBackInInventory(carried);
            else player.drop(carried, false);
            carried = ItemStack.EMPTY;
        }
    }

    /** Gives a container's items back to the player (server), or drops them if the player is gone. */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (!player.isAlive()) player.drop(container.removeItemNoUpdate(i), false);
            else if (player instanceof ServerPlayer) player.getInventory().placeItemBackInInventory(container.removeItemNoUpdate(i));
        }
    }

    // ---------- moving stacks ----------

    /** Merges into matching stacks first, then fills the first empty slot that accepts it. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack in = slot.getItem();
                if (in.isEmpty() || !ItemStack.isSameItemSameComponents(stack, in) || !slot.mayPlace(stack)) continue;
                int max = slot.getMaxStackSize(in), add = Math.min(stack.getCount(), max - in.getCount());
                if (add > 0) {
                    stack.shrink(add);
                    in.grow(add);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }

    // ---------- clicks ----------

    /** A click in the menu as the game routes it: PICKUP, QUICK_MOVE and SWAP (the others are not modelled). */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        Inventory inventory = player.getInventory();
        switch (type) {
            case PICKUP -> pickup(slotId, button, player);
            case QUICK_MOVE -> {
                if (slotId < 0) return;
                Slot slot = slots.get(slotId);
                if (!slot.mayPickup(player)) return;
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            }
            case SWAP -> {
                if (slotId < 0 || !(button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND)) return;
                swap(slots.get(slotId), inventory, button, player);
            }
        }
    }

    private void pickup(int slotId, int button, Player player) {
        ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) player.drop(action == ClickAction.PRIMARY ? carried : carried.split(1), true);
            if (action == ClickAction.PRIMARY) carried = ItemStack.EMPTY;
            return;
        }
        if (slotId < 0) return;
        Slot slot = slots.get(slotId);
        ItemStack in = slot.getItem();
        // Item hooks first: the carried stack clicked onto the slot, then the slot's stack clicked by the carried one.
        if (!carried.isEmpty() && carried.getItem().overrideStackedOnOther(carried, slot, action, player)) return;
        if (!in.isEmpty() && in.getItem().overrideOtherStackedOnMe(in, carried, slot, action, player, carriedAccess())) return;
        // Minecraft with NeoForge also posts an item-stacked-on event that can cancel the default
        // handling below. This stub calls only the two item hooks.
        if (in.isEmpty()) {
            if (!carried.isEmpty()) setCarried(slot.safeInsert(carried, action == ClickAction.PRIMARY ? carried.getCount() : 1));
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                int n = action == ClickAction.PRIMARY ? in.getCount() : (in.getCount() + 1) / 2;
                slot.tryRemove(n, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    setCarried(taken);
                    slot.onTake(player, taken);
                });
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(in, carried)) {
                    setCarried(slot.safeInsert(carried, action == ClickAction.PRIMARY ? carried.getCount() : 1));
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack old = in;
                    slot.setByPlayer(carried);
                    setCarried(old);
                }
            } else if (ItemStack.isSameItemSameComponents(in, carried)) {
                slot.tryRemove(in.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(taken -> {
                    carried.grow(taken.getCount());
                    slot.onTake(player, taken);
                });
            }
        }
        slot.setChanged();
    }

    private void swap(Slot slot, Inventory inventory, int button, Player player) {
        ItemStack hot = inventory.getItem(button), in = slot.getItem();
        if (hot.isEmpty() && in.isEmpty()) return;
        if (hot.isEmpty()) {
            if (slot.mayPickup(player)) {
                inventory.setItem(button, in);
                slot.setByPlayer(ItemStack.EMPTY);
                slot.onTake(player, in);
            }
        } else if (in.isEmpty()) {
            if (slot.mayPlace(hot)) {
                int max = slot.getMaxStackSize(hot);
                if (hot.getCount() > max) {
                    slot.setByPlayer(hot.split(max));
                } else {
                    inventory.setItem(button, ItemStack.EMPTY);
                    slot.setByPlayer(hot);
                }
            }
        } else if (slot.mayPickup(player) && slot.mayPlace(hot)) {
            int max = slot.getMaxStackSize(hot);
            if (hot.getCount() > max) {
                slot.setByPlayer(hot.split(max));
                slot.onTake(player, in);
                if (!inventory.add(in)) player.drop(in, true);
            } else {
                inventory.setItem(button, in);
                slot.setByPlayer(hot);
                slot.onTake(player, in);
            }
        }
    }

    private SlotAccess carriedAccess() {
        return new SlotAccess() {
            @Override
            public ItemStack get() { return carried; }

            @Override
            public boolean set(ItemStack stack) {
                carried = stack;
                return true;
            }
        };
    }
}

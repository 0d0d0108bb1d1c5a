/*
 * Runs the workshop, where a player customises one device item held in a private one-slot
 * container. The tip and panel sockets are not storage: they are a container view that reads and
 * writes the device's DRIP_TIP and RESIN_PANEL components, so putting a part in sets the component
 * and taking it out removes it. The sticker, paint and engraving methods edit components on the
 * device stack in place, mark the device container changed, usually play a sound at the block
 * through the level access, and push the change out. Each setChanged on either real container also
 * calls slotsChanged on the menu. Which slots are shown follows the tab set with showTab. On the
 * server, closing the menu hands the device and sticker supply back, and the parts travel on the
 * device.
 */
package com.evmelia.menu;

import com.evmelia.config.VapeConfig;
import com.evmelia.customization.Customization;
import com.evmelia.customization.DevicePaint;
import com.evmelia.customization.PlacedSticker;
import com.evmelia.customization.StickerLinks;
import com.evmelia.customization.StickerSpot;
import com.evmelia.device.DeviceLogic;
import com.evmelia.item.CustomPartItem;
import com.evmelia.item.DeviceItem;
import com.evmelia.registry.ModBlocks;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModMenuTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The workshop: a device slot, two part sockets on the device and a sticker
 * supply slot, shown behind tabs for parts, stickers and paint.
 *
 * <p>Indices: 0 the device, 1 the tip socket, 2 the sticker supply, 3 the panel
 * socket, then the player's 36.
 */
public class WorkshopMenu extends AbstractContainerMenu {
    /** Which panel the screen shows; {@code null} until a tab is chosen. */
    public enum Tab {
        PARTS, STICKERS, PAINT
    }

    public static final int DEVICE_SLOT = 0;
    public static final int TIP_SLOT = 1;
    public static final int STICKER_SLOT = 2;
    public static final int PANEL_SLOT = 3;
    public static final int DEVICE_X = 88;
    public static final int DEVICE_Y = 20;
    public static final int SOCKET_Y = 52;
    public static final int TIP_X = 88;
    public static final int PANEL_X = 112;
    /**
     * The sticker supply shares the tip socket's screen position. isActive shows one or the other
     * by tab, and both are active before any tab is chosen.
     */
    public static final int STICKER_X = 88;
    public static final int INVENTORY_X = 20;
    public static final int INVENTORY_Y = 161;
    public static final int HOTBAR_Y = 219;

    /**
     * Player slots begin at menu index 4, so the main grid is 4 to 30 and the hotbar 31 to 39.
     */
    private static final int INVENTORY_START = PANEL_SLOT + 1;
    private static final int HOTBAR_START = INVENTORY_START + 27;
    private static final int HOTBAR_END = HOTBAR_START + 9;

    /**
     * Overriding setChanged makes every device edit, including socket and component writes, reach
     * the menu through slotsChanged.
     */
    private final Container deviceContainer = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            slotsChanged(this);
        }
    };
    /**
     * Same for the supply, so using up or printing a sticker reaches the menu.
     */
    private final Container stickerContainer = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            slotsChanged(this);
        }
    };
    /**
     * Client menus get ContainerLevelAccess.NULL, whose execute does nothing, so sounds and the
     * return of items on close happen only on the server.
     */
    private final ContainerLevelAccess access;
    private final Player player;
    /**
     * Read by the isActive overrides; null shows the sticker supply and both sockets together.
     */
    private @Nullable Tab shownTab;

    public WorkshopMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public WorkshopMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(ModMenuTypes.WORKSHOP.get(), containerId);
        this.access = access;
        this.player = inventory.player;

        // Holds a single device that can take stickers.
        addSlot(new Slot(deviceContainer, 0, DEVICE_X, DEVICE_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // The table takes only stacks that takesStickers accepts, one at a time.
                return Customization.takesStickers(stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        // One SocketContainer backs both socket slots: container index 0 is the drip tip and 1 is
        // the resin panel.
        var sockets = new SocketContainer();
        addSlot(new SocketSlot(sockets, 0, TIP_X));
        addSlot(new Slot(stickerContainer, 0, STICKER_X, SOCKET_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(ModItems.STICKER.get());
            }

            @Override
            public boolean isActive() {
                return shownTab == null || shownTab == Tab.STICKERS;
            }
        });
        // Added after the sticker slot, so the panel socket is menu index 3 although it is
        // container index 1.
        addSlot(new SocketSlot(sockets, 1, PANEL_X));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9,
                        INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }
    }

    /** The device on the table, whatever it is. */
    public ItemStack device() {
        return deviceContainer.getItem(0);
    }

    public void showTab(Tab tab) {
        shownTab = tab;
    }

    /** The sticker in the supply slot. */
    public ItemStack stickerSupply() {
        return stickerContainer.getItem(0);
    }

    /** Whether the device on the table has {@code socket}. */
    public boolean hasSocket(int socket) {
        // With no spec for the stack, which includes an empty table, no socket exists.
        var spec = DeviceLogic.spec(device());
        // Socket 0 is the drip tip, 1 always counts as present, and any other number is the resin
        // panel; SocketSlot passes 2 for the panel.
        return spec.isPresent() && switch (socket) {
            case 0 -> Customization.takesDripTip(spec.get());
            case 1 -> true;
            default -> Customization.takesResinPanel(spec.get());
        };
    }

    /**
     * Sticks the supply slot's picture onto the device at {@code spot}, using up
     * one sticker. Returns whether it was stuck.
     */
    public boolean placeSticker(StickerSpot spot, float width, float height) {
        var device = device();
        var stickers = Customization.stickers(device);
        var picture = Customization.stickerPicture(stickerSupply());
        // Fails without a picture on the supply sticker, on an invalid spot, or once the device
        // already holds MAX_STICKERS.
        if (!Customization.takesStickers(device) || picture.isEmpty()
                || !spot.isValid() || stickers.size() >= Customization.MAX_STICKERS) {
            return false;
        }
        var placed = new ArrayList<>(stickers);
        placed.add(new PlacedSticker(picture.get(), spot, width, height));
        // The sticker is used up only after every check has passed. storeStickers repeats only the
        // takesStickers check, which already held, so it returns true here.
        stickerContainer.removeItem(0, 1);
        return storeStickers(placed, SoundEvents.SLIME_SQUISH_SMALL, 1.6F);
    }

    /** Moves a sticker that is already on the device. */
    public boolean moveSticker(int index, StickerSpot spot) {
        var stickers = Customization.stickers(device());
        if (index < 0 || index >= stickers.size() || !spot.isValid()) {
            return false;
        }
        var placed = new ArrayList<>(stickers);
        // The moved sticker keeps its index in the list.
        placed.set(index, stickers.get(index).withSpot(spot));
        return storeStickers(placed, SoundEvents.BOOK_PAGE_TURN, 1.4F);
    }

    /** Resizes a sticker that is already on the device. */
    public boolean resizeSticker(int index, float width, float height) {
        var stickers = Customization.stickers(device());
        if (index < 0 || index >= stickers.size()) {
            return false;
        }
        var placed = new ArrayList<>(stickers);
        placed.set(index, stickers.get(index).withSize(width, height));
        // Resizing plays no sound, so the pitch goes unused.
        return storeStickers(placed, null, 1);
    }

    /** Erases one sticker. */
    public boolean eraseSticker(int index) {
        var stickers = Customization.stickers(device());
        if (index < 0 || index >= stickers.size()) {
            return false;
        }
        var placed = new ArrayList<>(stickers);
        // Later stickers shift down one index. Erasing the last one leaves an empty list, and
        // storeStickers turns that into removing the component.
        placed.remove(index);
        return storeStickers(placed, SoundEvents.BOOK_PAGE_TURN, 0.7F);
    }

    /**
     * Puts the picture link onto the sticker in the supply slot, if sticker
     * pictures are allowed and the link cleans up.
     *
     * @return whether the picture was set
     */
    public boolean printPicture(String link) {
        var blank = stickerSupply();
        // StickerLinks.clean decides whether the link is usable, and an empty result rejects it.
        var picture = StickerLinks.clean(link);
        if (!VapeConfig.stickerPicturesAllowed()
                || picture.isEmpty() || !blank.is(ModItems.STICKER.get())) {
            return false;
        }
        // Writes the picture onto the whole supply stack in place, so every sticker in it carries
        // the same picture.
        blank.set(ModDataComponents.STICKER_IMAGE.get(), picture.get());
        // The in-place set does not notify the container by itself, hence the explicit setChanged.
        stickerContainer.setChanged();
        access.execute((level, pos) -> level.playSound(null, pos,
                SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT,
                SoundSource.BLOCKS, 0.6F, 1.2F));
        broadcastChanges();
        return true;
    }

    private boolean storeStickers(List<PlacedSticker> stickers,
            @Nullable SoundEvent sound, float pitch) {
        var device = device();
        if (!Customization.takesStickers(device)) {
            return false;
        }
        // An empty list takes the component off rather than leaving `[]` on the item.
        if (stickers.isEmpty()) {
            device.remove(ModDataComponents.STICKERS.get());
        } else {
            // List.copyOf stores an unmodifiable copy, so later edits to the caller's working list
            // do not reach the item.
            device.set(ModDataComponents.STICKERS.get(), List.copyOf(stickers));
        }
        // Component edits do not pass through the container, so it is marked changed by hand.
        deviceContainer.setChanged();
        if (sound != null) {
            access.execute((level, pos) -> level.playSound(null, pos, sound,
                    SoundSource.BLOCKS, 0.5F, pitch));
        }
        broadcastChanges();
        return true;
    }

    /** Stamps the device with {@code paint}, clearing whatever finish was under it. */
    public boolean paint(DevicePaint paint) {
        var device = device();
        // Painting needs a DeviceItem, a narrower test than the table slot's takesStickers, so
        // other sticker-taking items are refused.
        if (!(device.getItem() instanceof DeviceItem)) {
            return false;
        }
        device.set(ModDataComponents.PAINT.get(), paint);
        // Removing FINISH leaves the new paint as the device's only finish.
        device.remove(ModDataComponents.FINISH.get());
        deviceContainer.setChanged();
        access.execute((level, pos) -> level.playSound(null, pos,
                SoundEvents.DYE_USE, SoundSource.BLOCKS, 0.4F, 1.2F));
        broadcastChanges();
        return true;
    }

    /** Engraves the device; text that cleans up empty removes the engraving. */
    public void engrave(String engraving) {
        var device = device();
        if (!(device.getItem() instanceof DeviceItem)) {
            return;
        }
        var clean = Customization.cleanEngraving(engraving);
        // If cleaning leaves nothing, the engraving component is removed rather than set to an
        // empty value.
        if (clean.isEmpty()) {
            device.remove(ModDataComponents.ENGRAVING.get());
        } else {
            device.set(ModDataComponents.ENGRAVING.get(), clean);
        }
        deviceContainer.setChanged();
        access.execute((level, pos) -> level.playSound(null, pos,
                SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 0.4F, 1.6F));
        broadcastChanges();
    }

    @Override
    public ItemStack quickMoveStack(Player clicker, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Taking from the device, a socket or the supply sends the stack to the player slots,
        // hotbar end first. For a socket the stack is built from the device's component, so the
        // part leaves the device only when setByPlayer(EMPTY) below clears the socket.
        if (index < INVENTORY_START) {
            if (!moveItemStackTo(stack, INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            boolean moved = false;
            // Tries slots in menu order: device, tip socket, sticker supply, panel socket. A
            // socket refuses everything until a device with that socket sits on the table.
            for (int target = 0; target < INVENTORY_START && !moved; target++) {
                Slot destination = this.slots.get(target);
                // Only the sticker supply stacks; the other slots are filled only when empty.
                if (target != STICKER_SLOT && destination.hasItem()) {
                    continue;
                }
                if (destination.mayPlace(stack)) {
                    moved = moveItemStackTo(stack, target, target + 1, false);
                }
            }
            if (!moved) {
                // If no workshop slot took it, the stack moves between the main grid and the
                // hotbar.
                boolean fromInventory = index < HOTBAR_START;
                if (!moveItemStackTo(stack, fromInventory ? HOTBAR_START : INVENTORY_START,
                        fromInventory ? HOTBAR_END : HOTBAR_START,
                        false)) {
                    return ItemStack.EMPTY;
                }
            }
        }
        if (stack.isEmpty()) {
            // For a socket this reaches setItem with an empty stack, which removes the part's
            // component from the device.
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved, and EMPTY ends the quick move.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(clicker, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player clicker) {
        // Checks that the workshop block is still there and the player is within reach; with the
        // NULL access of a client menu, this passes.
        return stillValid(access, clicker, ModBlocks.WORKSHOP.get());
    }

    @Override
    public void removed(Player clicker) {
        super.removed(clicker);
        access.execute((level, pos) -> {
            // clearContainer returns each item to the player's inventory and drops what cannot go
            // back. The sockets need no clearing because their parts ride on the device.
            clearContainer(clicker, deviceContainer);
            clearContainer(clicker, stickerContainer);
        });
    }

    /** Exposes the device's drip tip and resin panel as two container slots. */
    private final class SocketContainer implements Container {
        @Override
        public int getContainerSize() {
            // Always two sockets whatever the device is; the slots check whether a socket really
            // exists.
            return 2;
        }

        @Override
        public boolean isEmpty() {
            for (int socket = 0; socket < 2; socket++) {
                if (!this.getItem(socket).isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack getItem(int socket) {
            var device = device();
            // Anything but a DeviceItem shows both sockets as empty.
            if (!(device.getItem() instanceof DeviceItem)) {
                return ItemStack.EMPTY;
            }
            // The part stack is made from the stored component each time it is read, and a missing
            // component gives EMPTY.
            return socket == 0
                    ? Optional.ofNullable(device.get(ModDataComponents.DRIP_TIP.get()))
                            .map(Customization::dripTipItem)
                            .orElse(ItemStack.EMPTY)
                    : Optional.ofNullable(device.get(ModDataComponents.RESIN_PANEL.get()))
                            .map(Customization::panelItem)
                            .orElse(ItemStack.EMPTY);
        }

        @Override
        public ItemStack removeItem(int socket, int amount) {
            var stack = getItem(socket);
            // Any positive amount takes the whole part and strips its component, while zero or an
            // empty socket leaves the device alone. The stack returned is the one read before
            // clearing.
            if (!stack.isEmpty() && amount > 0) {
                setItem(socket, ItemStack.EMPTY);
            }
            return stack;
        }

        @Override
        public ItemStack removeItemNoUpdate(int socket) {
            // Treated as removing one, so the part is still taken off the device.
            return removeItem(socket, 1);
        }

        @Override
        public void setItem(int socket, ItemStack stack) {
            var device = device();
            // Writes are dropped while the table holds no DeviceItem.
            if (!(device.getItem() instanceof DeviceItem)) {
                return;
            }
            if (socket == 0) {
                // The incoming stack's own DRIP_TIP or RESIN_PANEL value becomes the device's. An
                // empty stack, or one without that component, gives null, which removes the part.
                store(device, ModDataComponents.DRIP_TIP.get(),
                        stack.get(ModDataComponents.DRIP_TIP.get()));
            } else {
                store(device, ModDataComponents.RESIN_PANEL.get(),
                        stack.get(ModDataComponents.RESIN_PANEL.get()));
            }
            deviceContainer.setChanged();
        }

        private <T> void store(ItemStack device, DataComponentType<T> type,
                @Nullable T value) {
            if (value == null) {
                device.remove(type);
            } else {
                device.set(type, value);
            }
        }

        @Override
        public void setChanged() {
            // Socket changes are device changes, so the notice goes to the device container.
            deviceContainer.setChanged();
        }

        @Override
        public boolean stillValid(Player clicker) {
            // Reach is governed by the menu's own stillValid.
            return true;
        }

        /**
         * Clearing does nothing, so clearing this view never strips parts off the device.
         */
        @Override
        public void clearContent() {
        }
    }

    /** One part socket on the device: holds a single matching part. */
    private final class SocketSlot extends Slot {
        private final int socket;

        SocketSlot(Container sockets, int socket, int x) {
            super(sockets, socket, x, SOCKET_Y);
            // Socket numbers in hasSocket differ from container indices: container 0 stays 0 for
            // the drip tip, and container 1 becomes 2 for the resin panel.
            this.socket = socket == 0 ? 0 : 2;
        }

        @Override
        public boolean isActive() {
            // Hidden when the device lacks this socket or a tab other than parts is shown.
            return hasSocket(socket)
                    && (shownTab == null || shownTab == Tab.PARTS);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // A part fits only its own socket kind and must carry the matching component, since
            // setItem copies exactly that component onto the device.
            if (!hasSocket(socket) || !(stack.getItem() instanceof CustomPartItem part)) {
                return false;
            }
            return socket == 0
                    ? part.kind() == CustomPartItem.Kind.DRIP_TIP
                            && stack.has(ModDataComponents.DRIP_TIP.get())
                    : part.kind() == CustomPartItem.Kind.RESIN_PANEL
                            && stack.has(ModDataComponents.RESIN_PANEL.get());
        }

        @Override
        public boolean mayPickup(Player clicker) {
            // An empty socket has nothing to take.
            return hasItem();
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    }

}

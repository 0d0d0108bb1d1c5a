/*
 * Lets a player edit a device item held in one hand. open() sends the spec id to the client, whose
 * fromNetwork() rebuilds matching slots, while create() splits one device off the held stack into
 * a two-cell storage and records which inventory slot it came from. Menu slots run 0 device
 * (hidden), 1 part, 2 bottle, 3 to 29 main inventory and 30 to 38 hotbar. The part slot works
 * through DevicePartContainer, so it reads and writes the part stored on the device in storage
 * cell 0. Screen buttons reach clickMenuButton, which changes the stored device, and removed()
 * puts the device back when the menu closes.
 */
package com.evmelia.menu;

import com.evmelia.device.DeviceLogic;
import com.evmelia.device.DeviceSpec;
import com.evmelia.device.DeviceSpecs;
import com.evmelia.device.DeviceStatus;
import com.evmelia.device.LiquidHolder;
import com.evmelia.device.LiquidTank;
import com.evmelia.device.Residue;
import com.evmelia.item.DeviceItem;
import com.evmelia.registry.ModMenuTypes;
import com.evmelia.registry.ModSounds;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for a held device. A two-cell storage holds the device stack and the
 * bottle; the part slot reads and writes the part stored on the device stack.
 * Below them sit the player's inventory and hotbar.
 */
public class DeviceMenu extends AbstractContainerMenu {

    public static final int DEVICE_SLOT = 0;
    public static final int PART_SLOT = 1;
    public static final int BOTTLE_SLOT = 2;
    private static final int INVENTORY_START = 3;
    /**
     * 3 plus 27 main inventory slots; HOTBAR_END is exclusive, 30 plus 9.
     */
    private static final int HOTBAR_START = 30;
    private static final int HOTBAR_END = 39;

    /**
     * Storage cells are not menu slot indices: the bottle is cell 1 but menu slot 2.
     */
    private static final int STORAGE_DEVICE = 0;
    private static final int STORAGE_BOTTLE = 1;

    /**
     * Ids the screen sends; clickMenuButton dispatches on these exact values.
     */
    public static final int BUTTON_FILL = 0;
    public static final int BUTTON_DRAIN = 1;
    public static final int BUTTON_POWER_DOWN = 2;
    public static final int BUTTON_POWER_UP = 3;
    public static final int BUTTON_POWER_DOWN_FAST = 4;
    public static final int BUTTON_POWER_UP_FAST = 5;
    public static final int BUTTON_HEAT = 6;
    public static final int BUTTON_RINSE = 7;
    public static final int BUTTON_THERMAL_CLEAN = 8;

    /** Where the slot grid is drawn, in screen coordinates. Shared with the screen. */
    public static final int PART_X = 13;
    public static final int PART_Y = 100;
    public static final int BOTTLE_X = 35;
    public static final int BOTTLE_Y = 100;
    public static final int INVENTORY_X = 8;
    public static final int INVENTORY_Y = 136;
    public static final int HOTBAR_Y = 194;

    /** Return slot value meaning the device has no slot to go back to. */
    private static final int NO_RETURN_SLOT = -1;

    /**
     * On the server a fresh two-cell container holding the split device; on the client an empty
     * one filled by slot sync.
     */
    private final Container storage;
    private final DeviceSpec spec;
    /** Inventory slot the device came from, or {@link #NO_RETURN_SLOT} on the client. */
    private final int returnSlot;
    private final Player player;

    /** Client-side constructor, from the data we wrote in {@code open()}. */
    public static DeviceMenu fromNetwork(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // Reads the id that open() wrote; an unknown id falls back to a fixed default spec so the
        // client still builds its slots.
        String specId = buffer.readUtf();
        DeviceSpec spec = DeviceSpecs.byId(specId).orElse(DeviceSpecs.NIMBO_PALADIN_80);
        return new DeviceMenu(containerId, inventory, new SimpleContainer(2), NO_RETURN_SLOT, spec);
    }

    public DeviceMenu(int containerId, Inventory inventory, Container storage, int returnSlot, DeviceSpec spec) {
        super(ModMenuTypes.DEVICE.get(), containerId);
        // Throws if the storage has fewer than two cells.
        checkContainerSize(storage, 2);
        this.storage = storage;
        this.spec = spec;
        this.returnSlot = returnSlot;
        this.player = inventory.player;
        // Paired with stopOpen in removed().
        storage.startOpen(player);

        // The real device stack is confiscated; this slot only holds it.
        addSlot(new DeviceSlot(storage, STORAGE_DEVICE));
        // Slots must be added in this order so their indices match DEVICE_SLOT, PART_SLOT and
        // BOTTLE_SLOT; the part slot shares storage cell 0 with the device slot.
        addSlot(new PartSlot(new DevicePartContainer(storage, STORAGE_DEVICE), spec));
        // The bottle slot is disabled for devices whose spec uses no liquid.
        addSlot(new BottleSlot(storage, STORAGE_BOTTLE, spec.usesLiquid()));

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Player inventory indices 9 to 35; row 1, col 2 maps to index 20 drawn at x 44, y
                // 154.
                addSlot(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            // Hotbar indices 0 to 8 become menu slots 30 to 38.
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }
    }

    public static void open(ServerPlayer player, InteractionHand hand) {
        // Does nothing if the hand holds no device item.
        if (!(player.getItemInHand(hand).getItem() instanceof DeviceItem item)) return;
        DeviceSpec spec = item.spec();

        // The second lambda writes the spec id that fromNetwork reads on the client.
        player.openMenu(new SimpleMenuProvider(
                (containerId, inventory, p) -> create(containerId, p, hand),
                spec.displayName()),
                buffer -> buffer.writeUtf(spec.id()));
    }

    /** Server-side constructor: takes one device out of the given hand into the menu's storage. */
    public static DeviceMenu create(int containerId, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Throws when DeviceLogic finds no spec for the held stack.
        DeviceSpec spec = DeviceLogic.spec(stack).orElseThrow(() -> new IllegalStateException("No device in " + hand));

        // Main hand maps to the selected hotbar index, offhand to the offhand inventory slot.
        int returnSlot = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : Inventory.SLOT_OFFHAND;

        SimpleContainer storage = new SimpleContainer(2);
        // split(1) shrinks the held stack, so with three devices in hand two stay there and that
        // slot is not empty when the menu closes.
        storage.setItem(STORAGE_DEVICE, stack.split(1));
        return new DeviceMenu(containerId, player.getInventory(), storage, returnSlot, spec);
    }

    public DeviceSpec spec() {
        return spec;
    }

    public ItemStack device() {
        return storage.getItem(STORAGE_DEVICE);
    }

    public ItemStack part() {
        // Read through the slot so the value comes from the device stack, not from storage.
        return slots.get(PART_SLOT).getItem();
    }

    public ItemStack bottle() {
        return storage.getItem(STORAGE_BOTTLE);
    }

    @Override
    public boolean clickMenuButton(Player clicker, int id) {
        // Returns false without a device; the result tells whether anything changed, and only then
        // is storage marked changed.
        ItemStack stack = device();
        if (!(stack.getItem() instanceof DeviceItem)) return false;

        boolean changed = switch (id) {
            case BUTTON_FILL -> transfer(clicker, true);
            case BUTTON_DRAIN -> transfer(clicker, false);
            case BUTTON_POWER_DOWN -> DeviceLogic.changePower(stack, -1);
            case BUTTON_POWER_UP -> DeviceLogic.changePower(stack, +1);
            case BUTTON_POWER_DOWN_FAST -> DeviceLogic.changePower(stack, -5);
            case BUTTON_POWER_UP_FAST -> DeviceLogic.changePower(stack, +5);
            case BUTTON_HEAT -> {
                // The && short-circuits, so heating starts only from STICK_FRESH and counts only
                // if it reports STICK_HEATING.
                long now = clicker.level().getGameTime();
                yield DeviceLogic.readiness(stack, null, now) == DeviceStatus.STICK_FRESH
                        && DeviceLogic.startHeating(stack, now) == DeviceStatus.STICK_HEATING;
            }
            case BUTTON_RINSE -> rinse(clicker);
            case BUTTON_THERMAL_CLEAN -> {
                boolean cleaned = DeviceLogic.thermalClean(stack);
                if (cleaned) playSound(clicker, SoundEvents.FURNACE_FIRE_CRACKLE, 0.8f, 1.4f);
                yield cleaned;
            }
            default -> false;
        };
        if (changed) storage.setChanged();
        return changed;
    }

    private boolean transfer(Player clicker, boolean fill) {
        // Devices without a liquid holder ignore fill and drain.
        Optional<LiquidHolder> tank = DeviceLogic.liquidHolder(device());
        if (tank.isEmpty()) return false;

        ItemStack bottle = bottle();
        // The check runs first, so a refused transfer leaves the bottle untouched.
        DeviceStatus status = fill
                ? LiquidTank.checkFill(tank.get(), bottle, clicker.level().registryAccess())
                : LiquidTank.checkDrain(tank.get(), bottle);

        if (!status.isReady()) return false;

        // The stack returned by fill or drain replaces the bottle cell.
        storage.setItem(STORAGE_BOTTLE,
                fill ? LiquidTank.fill(tank.get(), bottle, clicker.level().registryAccess())
                        : LiquidTank.drain(tank.get(), bottle));
        playSound(clicker, ModSounds.DEVICE_REFILL.get(), 0.6f, 1.2f);
        return true;
    }

    private boolean rinse(Player clicker) {
        ItemStack water = bottle();
        // DeviceLogic.rinse returns the stack that replaces the water bottle.
        if (!DeviceLogic.checkRinse(device(), water).isReady()) return false;

        storage.setItem(STORAGE_BOTTLE, DeviceLogic.rinse(device(), water));
        playSound(clicker, SoundEvents.BOTTLE_EMPTY, 0.7f, 1.1f);
        return true;
    }

    /** Played from the server only, so nearby players hear it once. */
    private static void playSound(Player clicker, SoundEvent sound, float volume, float pitch) {
        // The null player argument excludes nobody, so the clicker hears it too.
        if (!clicker.level().isClientSide()) {
            clicker.level().playSound(null, clicker.getX(), clicker.getY(), clicker.getZ(),
                    sound, SoundSource.PLAYERS, volume, pitch);
        }
    }

    /**
     * The device slot never moves. Part and bottle go to the player's
     * inventory; inventory items try the part and bottle slots first.
     */
    @Override
    public ItemStack quickMoveStack(Player clicker, int index) {
        Slot slot = slots.get(index);
        // Returning EMPTY ends the shift-click loop for the fixed device slot or an empty slot.
        if (index == DEVICE_SLOT || !slot.hasItem()) return ItemStack.EMPTY;

        // A part taken out of the device goes through the device logic first.
        ItemStack item = index == PART_SLOT
                ? DeviceLogic.onPartRemoved(slot.getItem())
                : slot.getItem();

        // Taken before moving so the count comparison below can tell whether anything moved.
        ItemStack original = item.copy();

        if (index < INVENTORY_START) {
            // From a device slot, into the player's inventory.
            if (!moveItemStackTo(item, INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            Slot partSlot = slots.get(PART_SLOT);
            Slot bottleSlot = slots.get(BOTTLE_SLOT);
            boolean moved = false;

            // A part into the empty part slot, else a bottle into the bottle slot.
            if (!partSlot.hasItem() && partSlot.mayPlace(item)) {
                moved = moveItemStackTo(item, PART_SLOT, PART_SLOT + 1, false);
            } else if (bottleSlot.isActive() && bottleSlot.mayPlace(item)) {
                moved = moveItemStackTo(item, BOTTLE_SLOT, BOTTLE_SLOT + 1, false);
            }

            if (!moved) {
                // Otherwise it's between main inventory and hotbar, whichever it isn't.
                boolean inMain = index < HOTBAR_START;
                if (!moveItemStackTo(item, inMain ? HOTBAR_START : INVENTORY_START,
                        inMain ? HOTBAR_END : HOTBAR_START, false)) {
                    return ItemStack.EMPTY;
                }
            }
        }

        if (item.isEmpty()) {
            // For the part slot this clears the installed part through
            // DevicePartContainer.setItem.
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // No count change means nothing moved; EMPTY stops the caller from retrying.
        if (item.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }

        slot.onTake(clicker, item);
        return original;
    }

    /** The screen closes itself when this goes false. */
    @Override
    public boolean stillValid(Player clicker) {
        return clicker.isAlive();
    }

    /**
     * Puts the device back into the slot it came from if that slot is still
     * free; everything left in the storage is then returned to the player.
     */
    @Override
    public void removed(Player clicker) {
        super.removed(clicker);
        // Return slot and storage handling happen only on the server.
        if (!(clicker instanceof ServerPlayer serverPlayer)) return;

        storage.stopOpen(clicker);

        // For a dead or disconnected player the device stays in storage and clearContainer handles
        // it with the bottle.
        if (clicker.isAlive() && !serverPlayer.hasDisconnected()) {
            // The device goes back only if its original slot is still empty, for example after a
            // single-device hand stack was split.
            if (returnSlot != NO_RETURN_SLOT
                    && clicker.getInventory().getItem(returnSlot).isEmpty()
                    && !device().isEmpty()) {
                // Emptying the cell first keeps clearContainer from handing the device out a
                // second time.
                clicker.getInventory().setItem(returnSlot, storage.removeItemNoUpdate(STORAGE_DEVICE));
            }
        }

        clearContainer(clicker, storage);
    }

    private static final class DeviceSlot extends Slot {
        DeviceSlot(Container container, int slot) {
            // Drawn off screen and inactive; it accepts and gives nothing, so only the menu code
            // moves the device.
            super(container, slot, -2000, -2000);
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }
    }

    /** Shows and edits the part stored on the device stack. */
    private static final class PartSlot extends Slot {
        private final DevicePartContainer parts;
        private final DeviceSpec spec;

        PartSlot(DevicePartContainer parts, DeviceSpec spec) {
            super(parts, 0, PART_X, PART_Y);
            this.parts = parts;
            this.spec = spec;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // A part is accepted only while a device is stored and DeviceLogic judges it to fit
            // this spec.
            return parts.hasDevice() && DeviceLogic.fits(spec, stack);
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public void setByPlayer(ItemStack stack, ItemStack previous) {
            // The part is written onto the device before onPartInstalled runs; clearing the slot
            // skips that hook.
            super.setByPlayer(stack, previous);
            // Let the device react to the newly installed part.
            if (!stack.isEmpty() && parts.hasDevice()) DeviceLogic.onPartInstalled(parts.deviceStack());
        }
    }

    private static final class BottleSlot extends Slot {
        /**
         * Taken from spec.usesLiquid(); quickMoveStack also checks isActive before using this
         * slot.
         */
        private final boolean enabled;

        BottleSlot(Container container, int slot, boolean enabled) {
            super(container, slot, BOTTLE_X, BOTTLE_Y);
            this.enabled = enabled;
        }

        @Override
        public boolean isActive() {
            return enabled;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Water is accepted besides liquid bottles so the rinse button has something to use.
            return enabled && (LiquidTank.isBottle(stack) || Residue.isWater(stack));
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    }
}

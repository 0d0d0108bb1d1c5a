/*
 * Backs the mixing station screen with seven machine slots (three single-bottle flavour slots,
 * then dye, card, empty bottles and result), the player's 36 slots, and three synced integers that
 * hold the drafted parts for each flavour. On the server the menu wraps the station's own
 * container and data and passes button presses to the station. On the client, fromNetwork builds
 * it over blank copies with no station, so it reads synced slots and data and keeps only the mix
 * name locally. plan gathers the current bottles, parts, dye, name and card and hands them to
 * Mixing.plan, so the screen can preview a mix.
 */
package com.evmelia.menu;

import com.evmelia.block.MixingStationBlockEntity;
import com.evmelia.liquid.LiquidMix;
import com.evmelia.liquid.MixRecipe;
import com.evmelia.liquid.Mixing;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModMenuTypes;
import com.evmelia.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class MixingMenu extends AbstractContainerMenu {
    /**
     * Button ids come in ranges: 0 to 2 take one part off flavour 0 to 2, 3 to 5 add one, 6 mixes
     * and 7 writes the card. For example, id 4 adds a part to flavour 1.
     */
    public static final int BUTTON_LESS = 0;
    public static final int BUTTON_MORE = 3;
    public static final int BUTTON_MIX = 6;
    /** Writes the recipe onto the card in the card slot. */
    public static final int BUTTON_WRITE_CARD = 7;

    /**
     * Flavour rows sit ROW_PITCH apart, so the three flavour slots are drawn at y 36, 58 and 80.
     */
    public static final int FLAVOUR_X = 8;
    public static final int FLAVOUR_Y = 36;
    public static final int ROW_PITCH = 22;
    /** The dye, card, empty-bottle and result slots all share the bottom row. */
    public static final int BOTTOM_Y = 104;
    public static final int DYE_X = FLAVOUR_X;
    public static final int CARD_X = FLAVOUR_X + 20;
    public static final int EMPTY_BOTTLE_X = 132;
    public static final int RESULT_X = 176;
    public static final int INVENTORY_X = 20;
    public static final int INVENTORY_Y = 164;
    public static final int HOTBAR_Y = 222;

    /**
     * Player slots start right after the machine slots, so these ranges assume SIZE equals the
     * seven machine slots added in the constructor; HOTBAR_END is SIZE + 36.
     */
    private static final int INVENTORY_START = MixingStationBlockEntity.SIZE;
    private static final int HOTBAR_START = INVENTORY_START + 27;
    private static final int HOTBAR_END = HOTBAR_START + 9;

    private final Container container;
    private final ContainerData data;
    private final @Nullable MixingStationBlockEntity station;
    private final Player player;
    private String clientName;

    /** Screen-side constructor; the open packet carries the machine's mix name. */
    public static MixingMenu fromNetwork(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        // The blank container and three-value data are filled by the server's slot and data
        // syncing; with no station, this copy ignores buttons.
        MixingMenu menu = new MixingMenu(containerId, inventory, new SimpleContainer(MixingStationBlockEntity.SIZE),
                new SimpleContainerData(3), null);
        // readUtf rejects strings longer than 96 characters, and the name is then cleaned with the
        // same cleanName that setMixName applies on this side.
        menu.clientName = LiquidMix.cleanName(extraData.readUtf(96));
        return menu;
    }

    public MixingMenu(int containerId, Inventory inventory, Container container, ContainerData data,
            @Nullable MixingStationBlockEntity station) {
        super(ModMenuTypes.MIXING.get(), containerId);
        // Both checks throw if the container has fewer than SIZE slots or the data fewer than
        // three values, before any slot is bound.
        checkContainerSize(container, MixingStationBlockEntity.SIZE);
        checkContainerDataCount(data, 3);
        this.container = container;
        this.data = data;
        this.station = station;
        this.player = inventory.player;
        // On the client this starts empty, and fromNetwork then overwrites it with the name from
        // the open packet.
        this.clientName = station == null ? "" : station.mixName();
        // Paired with stopOpen in removed.
        container.startOpen(player);

        for (int flavour = 0; flavour < 3; flavour++) {
            // Menu indices 0 to 2 map to the station's flavour slots, counting up from
            // FIRST_FLAVOUR.
            addSlot(new FilteredSlot(container, MixingStationBlockEntity.FIRST_FLAVOUR + flavour,
                    FLAVOUR_X, FLAVOUR_Y + flavour * ROW_PITCH, 1));
        }
        addSlot(new FilteredSlot(container, MixingStationBlockEntity.DYE, DYE_X, BOTTOM_Y, 64));
        addSlot(new FilteredSlot(container, MixingStationBlockEntity.CARD, CARD_X, BOTTOM_Y, 16));
        addSlot(new FilteredSlot(container, MixingStationBlockEntity.EMPTY_BOTTLES, EMPTY_BOTTLE_X, BOTTOM_Y, 64));
        addSlot(new FilteredSlot(container, MixingStationBlockEntity.RESULT, RESULT_X, BOTTOM_Y, 1));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 form the main grid. For example, row 1, column 2 is
                // index 2 + 9 + 9 = 20, drawn at x 56, y 182.
                addSlot(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, HOTBAR_Y));
        }

        // Registers the three part counts for syncing, and parts() reads them back in flavour
        // order.
        addDataSlots(data);
    }

    /** The stack in a machine slot, for the screen to draw. */
    public ItemStack stack(int slot) {
        return container.getItem(slot);
    }

    /** The flavour parts the player has drafted (synced to the client). */
    public int[] parts() {
        int[] parts = new int[3];
        for (int i = 0; i < 3; i++) {
            parts[i] = data.get(i);
        }
        return parts;
    }

    /** The recipe on the card in the card slot, or {@code null}. */
    public @Nullable MixRecipe cardRecipe() {
        // An empty card slot, or a card without the component, gives null.
        return container.getItem(MixingStationBlockEntity.CARD).get(ModDataComponents.MIX_RECIPE.get());
    }

    public String mixName() {
        // The client has no station, so it answers with its locally kept name.
        return station != null ? station.mixName() : clientName;
    }

    public void setMixName(String name) {
        if (station != null) {
            station.setMixName(name);
        } else {
            clientName = LiquidMix.cleanName(name);
        }
    }

    /** What a press of the mix button would do, with amounts checked. */
    public Mixing.Plan plan(@Nullable HolderLookup.Provider registries) {
        return plan(registries, true);
    }

    /** What a press of the mix button would do; {@code checkAmounts} is passed on to the planner. */
    public Mixing.Plan plan(@Nullable HolderLookup.Provider registries, boolean checkAmounts) {
        // Bottles are gathered in slot order so they line up index for index with parts().
        List<ItemStack> bottles = new ArrayList<>();
        for (int flavour = 0; flavour < 3; flavour++) {
            bottles.add(container.getItem(MixingStationBlockEntity.FIRST_FLAVOUR + flavour));
        }
        return Mixing.plan(bottles, parts(), container.getItem(MixingStationBlockEntity.DYE), mixName(),
                cardRecipe(), registries, checkAmounts);
    }

    @Override
    public boolean clickMenuButton(Player clicker, int id) {
        // Only the server-side menu has a station, so the client copy refuses every button.
        if (station == null) {
            return false;
        }
        var registries = clicker.level().registryAccess();
        boolean changed;
        // The offset from the range start picks the flavour, and adjustParts gets -1 or +1.
        if (id >= BUTTON_LESS && id < BUTTON_LESS + 3) {
            changed = station.adjustParts(id - BUTTON_LESS, -1);
        } else if (id >= BUTTON_MORE && id < BUTTON_MORE + 3) {
            changed = station.adjustParts(id - BUTTON_MORE, 1);
        } else if (id == BUTTON_MIX) {
            changed = station.mix(registries);
            if (changed) {
                // A sound plays only when the station reports a change; with a null player, every
                // nearby player hears it.
                clicker.level().playSound(null, station.getBlockPos(), ModSounds.DEVICE_REFILL.get(),
                        SoundSource.BLOCKS, 0.8F, 0.9F);
            }
        } else if (id == BUTTON_WRITE_CARD) {
            changed = station.writeCard(registries);
            if (changed) {
                clicker.level().playSound(null, station.getBlockPos(), SoundEvents.VILLAGER_WORK_CARTOGRAPHER,
                        SoundSource.BLOCKS, 0.6F, 1.2F);
            }
        } else {
            // Unknown ids change nothing and report false.
            changed = false;
        }
        // Push the change to the client right away.
        if (changed) {
            broadcastChanges();
        }
        return changed;
    }

    @Override
    public ItemStack quickMoveStack(Player clicker, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        // From a machine slot the stack goes to the player's slots, filling from the hotbar end
        // backwards because reverse is true.
        if (index < INVENTORY_START) {
            if (!moveItemStackTo(stack, INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
            // Lets the slot react to the amount taken, as a result slot would.
            slot.onQuickCraft(stack, original);
        } else {
            boolean moved = false;
            // Tries machine slots in menu order and stops at the first that accepts the stack and
            // is either empty or holds the same item with the same components. Moving into one
            // slot at a time keeps each FilteredSlot's own cap.
            for (int target = 0; target < INVENTORY_START && !moved; target++) {
                Slot destination = this.slots.get(target);
                if (destination.mayPlace(stack)
                        && (!destination.hasItem()
                                || ItemStack.isSameItemSameComponents(destination.getItem(), stack))) {
                    moved = moveItemStackTo(stack, target, target + 1, false);
                }
            }
            if (!moved) {
                // If no machine slot took it, the stack moves between the main grid and the
                // hotbar.
                boolean fromInventory = index < HOTBAR_START;
                if (!moveItemStackTo(stack, fromInventory ? HOTBAR_START : INVENTORY_START,
                        fromInventory ? HOTBAR_END : HOTBAR_START, false)) {
                    return ItemStack.EMPTY;
                }
            }
        }

        // Emptying through setByPlayer lets the container see the removal; a partial move only
        // marks the slot changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning EMPTY when nothing moved stops the caller from repeating the quick move.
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
        container.stopOpen(clicker);
    }

    private static final class FilteredSlot extends Slot {
        private final int max;

        FilteredSlot(Container container, int containerSlot, int x, int y, int max) {
            super(container, containerSlot, x, y);
            this.max = max;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // What each slot accepts is decided by the station's accepts, keyed by container slot
            // index.
            return MixingStationBlockEntity.accepts(getContainerSlot(), stack);
        }

        @Override
        public int getMaxStackSize() {
            // Caps are 1 for flavour and result slots, 16 for the card and 64 for dye and empty
            // bottles.
            return max;
        }
    }
}

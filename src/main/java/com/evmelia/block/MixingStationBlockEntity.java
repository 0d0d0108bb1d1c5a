/*
 * Runs a mixing station that combines up to three flavour bottles, with an optional dye, into one
 * mixed bottle, or writes that setup onto a mix card. The part weights and mix name are the
 * player's settings; the parts reach the menu through a ContainerData view of the same array. plan
 * and recipePlan both pass the current slots, parts, dye, name and card recipe to Mixing. mix and
 * writeCard act only when that plan reports ready.
 */
package com.evmelia.block;

import com.evmelia.device.LiquidTank;
import com.evmelia.item.MixCardItem;
import com.evmelia.liquid.LiquidMix;
import com.evmelia.liquid.MixRecipe;
import com.evmelia.liquid.Mixing;
import com.evmelia.menu.MixingMenu;
import com.evmelia.registry.ModBlockEntities;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The mixing station.
 *
 * Slots 0-2 hold the flavour bottles going in, {@link #DYE} an optional dye, {@link #CARD} a mix card,
 * {@link #EMPTY_BOTTLES} the bottles to fill, and the mixed bottle goes to {@link #RESULT}.
 */
public class MixingStationBlockEntity extends BaseContainerBlockEntity {

    public static final int FIRST_FLAVOUR = 0;
    public static final int DYE = 3;
    public static final int CARD = 4;
    public static final int EMPTY_BOTTLES = 5;
    public static final int RESULT = 6;
    public static final int SIZE = 7;

    private NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    /** Parts per slot, 0-5. All ones until the player says otherwise. */
    private final int[] parts = {1, 1, 1};

    /** What the mixed bottle is called. Empty until the player names it. */
    private String mixName = "";

    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return parts[index];
        }

        @Override
        public void set(int index, int value) {
            parts[index] = value;
        }

        @Override
        public int getCount() {
            return 3;
        }
    };

    public MixingStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MIXING_STATION.get(), pos, state);
    }

    public String mixName() {
        return mixName;
    }

    public void setMixName(String name) {
        // Stored only after LiquidMix.cleanName, and setChanged runs only if the cleaned name
        // differs.
        String clean = LiquidMix.cleanName(name);
        if (!clean.equals(mixName)) {
            mixName = clean;
            setChanged();
        }
    }

    /** The recipe written on the card in the card slot, if any. */
    @Nullable
    public MixRecipe cardRecipe() {
        return items.get(CARD).get(ModDataComponents.MIX_RECIPE.get());
    }

    private List<ItemStack> flavours() {
        // The list holds the slot stacks themselves, in slot order 0 to 2.
        List<ItemStack> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(items.get(FIRST_FLAVOUR + i));
        }
        return list;
    }

    /** The plan for mixing with the current inputs. */
    public Mixing.Plan plan(@Nullable HolderLookup.Provider registries) {
        return Mixing.plan(flavours(), parts, items.get(DYE), mixName, cardRecipe(), registries);
    }

    /** The plan a mix card is written from. */
    public Mixing.Plan recipePlan(@Nullable HolderLookup.Provider registries) {
        return Mixing.plan(flavours(), parts, items.get(DYE), mixName, cardRecipe(), registries, false);
    }

    /** Shifts a slot's parts by delta, clamped to 0-5. Locked while a written card is in place. */
    public boolean adjustParts(int slot, int delta) {
        // Refuses while the card slot holds a recipe, and for slot numbers outside 0-2.
        if (cardRecipe() != null || slot < 0 || slot >= 3) {
            return false;
        }
        // With parts at 5 and a delta of +1, next stays 5 and nothing changes, so the method
        // returns false.
        int next = Math.max(0, Math.min(5, parts[slot] + delta));
        if (next == parts[slot]) {
            return false;
        }
        parts[slot] = next;
        setChanged();
        return true;
    }

    public boolean mix(@Nullable HolderLookup.Provider registries) {
        Mixing.Plan plan = plan(registries);
        // Needs a ready plan, an empty liquid bottle to fill, and a free result slot, so a
        // finished mix is never overwritten.
        if (!plan.status().isReady()
                || !items.get(EMPTY_BOTTLES).is(ModItems.EMPTY_LIQUID_BOTTLE.get())
                || !items.get(RESULT).isEmpty()) {
            return false;
        }

        List<ItemStack> bottles = flavours();
        ItemStack result = Mixing.apply(plan, bottles);

        // Whatever the list holds after Mixing.apply is written back into the flavour slots.
        for (int i = 0; i < 3; i++) {
            items.set(FIRST_FLAVOUR + i, bottles.get(i));
        }
        // Dye is spent only when the plan says it is used; one empty bottle is spent on every mix.
        if (plan.useDye()) {
            items.get(DYE).shrink(1);
        }
        items.get(EMPTY_BOTTLES).shrink(1);
        items.set(RESULT, result);
        setChanged();
        return true;
    }

    /**
     * Writes the current setup onto a blank card. Nothing is consumed.
     */
    public boolean writeCard(@Nullable HolderLookup.Provider registries) {
        ItemStack cards = items.get(CARD);
        // Only an unwritten mix card can be written.
        if (!(cards.getItem() instanceof MixCardItem) || MixCardItem.isWritten(cards)) {
            return false;
        }
        Mixing.Plan plan = recipePlan(registries);
        if (!plan.status().isReady()) {
            return false;
        }
        // The recipe is stored as a component on the card stack in place.
        cards.set(ModDataComponents.MIX_RECIPE.get(), Mixing.recipeOf(plan, flavours(), items.get(DYE)));
        setChanged();
        return true;
    }

    public ContainerData data() {
        return data;
    }

    // ---------- Container ----------

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return accepts(slot, stack);
    }

    public static boolean accepts(int slot, ItemStack stack) {
        return switch (slot) {
            case DYE -> stack.getItem() instanceof DyeItem;
            case CARD -> stack.getItem() instanceof MixCardItem;
            case EMPTY_BOTTLES -> stack.is(ModItems.EMPTY_LIQUID_BOTTLE.get());
            case RESULT -> false; // the result is only ever taken, never put
            // The flavour slots, and any other index, accept only liquid bottles that still hold
            // some liquid.
            default -> stack.is(ModItems.LIQUID_BOTTLE.get()) && LiquidTank.bottleAmount(stack) > 0;
        };
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.evmelia.mixing_station");
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new MixingMenu(containerId, inventory, this, data, this);
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    // ---------- Persistence ----------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putIntArray("Parts", parts);
        // An empty name is not saved.
        if (!mixName.isEmpty()) {
            tag.putString("MixName", mixName);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);

        int[] saved = tag.getIntArray("Parts");
        for (int i = 0; i < 3; i++) {
            // Saved values are clamped to 0-5, and missing entries fall back to 1, so a saved [7,
            // -2] loads as [5, 0, 1].
            parts[i] = i < saved.length ? Math.max(0, Math.min(5, saved[i])) : 1;
        }
        // Cleaned on load as well, the same way setMixName does.
        mixName = LiquidMix.cleanName(tag.getString("MixName"));
    }
}

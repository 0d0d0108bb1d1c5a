/*
 * Runs a hookah block that burns coals to keep itself lit, burns down a shisha bowl, and lends up
 * to four hose ports to nearby players. Setup calls (light, packBowl, addCoals) and the server
 * tick change the slots and tick counters. Every change passes through setChanged, which mirrors
 * the lit flag and coal count into the block state. Hose holders live in a separate UUID array
 * that is saved and sent to clients. On each server tick, burn runs first, and every
 * CHECK_INTERVAL game ticks checkHoses frees ports whose holders no longer qualify.
 */
package com.evmelia.block;

import com.evmelia.config.VapeConfig;
import com.evmelia.item.HookahHoseItem;
import com.evmelia.item.LighterItem;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.menu.HookahMenu;
import com.evmelia.registry.ModBlockEntities;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;

import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The hookah. Two real inventory slots — the shisha bowl ({@link #BOWL}, one item) and the coals
 * ({@link #COALS}, a stack) — plus a separate set of hose ports where players plug in.
 */
public class HookahBlockEntity extends BaseContainerBlockEntity {

    public static final int BOWL = 0;
    public static final int COALS = 1;

    public static final int SIZE = 2;
    public static final int HOSES = 4;
    public static final double HOSE_RANGE = 6.0;
    private static final int CHECK_INTERVAL = 20;

    public enum Status {
        READY,
        NO_COALS,
        NOT_LIT,
        NO_SHISHA;

        /**
         * Builds the translation key from the lower-cased constant, so NO_COALS reads
         * "hookah.evmelia.no_coals".
         */
        public Component message() {
            return Component.translatable("hookah.evmelia." + name().toLowerCase(Locale.ROOT));
        }
    }

    private NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    private int burnTicks;
    private int shishaTicks;
    /** Player holding each hose port; null = free. Synced to clients. */
    private final UUID[] hoses = new UUID[HOSES];

    /**
     * Read-only numbers for the menu; the tick values are divided by 20, so 1200 ticks shows as
     * 60. The set method ignores writes.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> burnTicks / 20;
                case 1 -> VapeConfig.coalTicks() / 20;
                case 2 -> shishaTicks / 20;
                case 3 -> VapeConfig.shishaTicks() / 20;
                case 4 -> hosesInUse();
                // Index 5, and any index past it, reports the lit flag as 1 or 0.
                default -> isLit() ? 1 : 0;
            };
        }

        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            return 6;
        }
    };

    public HookahBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HOOKAH.get(), pos, state);
    }

    // ---------- Status ----------

    public boolean isLit() {
        // Checks that the property exists first, so a state without LIT counts as unlit instead of
        // throwing.
        return getBlockState().hasProperty(HookahBlock.LIT) && getBlockState().getValue(HookahBlock.LIT);
    }

    /**
     * Checks in priority order: an unlit hookah reports its coals, and only a lit one reports its
     * bowl. A lit hookah with an empty coal slot still counts as READY while its bowl is loaded.
     */
    public Status status() {
        if (!isLit()) {
            return items.get(COALS).isEmpty() ? Status.NO_COALS : Status.NOT_LIT;
        }
        return items.get(BOWL).isEmpty() ? Status.NO_SHISHA : Status.READY;
    }

    /** The flavour the hose will pull, if a bowl is loaded. */
    public Optional<LiquidContents> flavour() {
        // Empty when the bowl slot is empty or its item carries no LIQUID component.
        return Optional.ofNullable(items.get(BOWL).get(ModDataComponents.LIQUID.get()));
    }

    public int burnTicks() {
        return burnTicks;
    }

    public int shishaTicks() {
        return shishaTicks;
    }

    public ContainerData data() {
        return data;
    }

    // ---------- Setup ----------

    /** Lights the hookah with a lit lighter. The coals are there beforehand; this just starts them. */
    public boolean light(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Refuses if the hookah is already lit, has no coals, the held item cannot ignite, or
        // there is no level.
        if (isLit() || items.get(COALS).isEmpty() || !LighterItem.canIgnite(stack) || level == null) {
            return false;
        }
        LighterItem.ignite(stack, player, hand);
        // The first coal is spent on lighting; burn() takes the next one when burnTicks runs out.
        items.get(COALS).shrink(1);
        burnTicks = VapeConfig.coalTicks();
        // The coal is removed before setLit, so the shown count is the remaining coals plus one
        // lit coal.
        setLit(true);
        level.playSound(null, worldPosition, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 0.4f, 1.4f);
        setChanged();
        return true;
    }

    public boolean packBowl(ItemStack stack) {
        if (items.get(BOWL).isEmpty() && accepts(BOWL, stack)) {
            // split(1) takes exactly one shisha from the player's stack and leaves the rest in
            // hand.
            items.set(BOWL, stack.split(1));
            shishaTicks = VapeConfig.shishaTicks();
            setChanged();
            return true;
        }
        return false;
    }

    /** Tops up the coals, or starts the stack if there weren't any. */
    public boolean addCoals(ItemStack stack) {
        ItemStack coals = items.get(COALS);
        // Rejects non-coal items, and also rejects when the slot holds a different coal or is
        // already full.
        if (!accepts(COALS, stack)
                || (!coals.isEmpty()
                && (!ItemStack.isSameItemSameComponents(coals, stack) || coals.getCount() >= coals.getMaxStackSize()))) {
            return false;
        }

        // With 60 coals in a stack of max 64, offering 10 gives add = min(10, 4) = 4, and 6 stay
        // in the offered stack. An empty slot takes the whole offered stack.
        int add = coals.isEmpty() ? stack.getCount() : Math.min(stack.getCount(), coals.getMaxStackSize() - coals.getCount());
        if (coals.isEmpty()) {
            items.set(COALS, stack.split(add));
        } else {
            coals.grow(add);
            stack.shrink(add);
        }
        setChanged();
        return true;
    }

    // ---------- Hose ports ----------

    /**
     * A player plugging in a hose. Returns the port taken, or -1 if the hookah isn't ready, the
     * player already holds a port, or every port is taken.
     */
    public int takeHose(Player player) {
        // One player can hold at most one port, and ports are only handed out while the status is
        // READY.
        if (status() != Status.READY || holds(player.getUUID())) {
            return -1;
        }
        // Gives out the lowest free port.
        for (int port = 0; port < HOSES; port++) {
            if (hoses[port] == null) {
                hoses[port] = player.getUUID();
                sync();
                return port;
            }
        }
        return -1;
    }

    public boolean holds(UUID player) {
        for (UUID holder : hoses) {
            if (player.equals(holder)) {
                return true;
            }
        }
        return false;
    }

    public void releaseHose(UUID player) {
        boolean changed = false;
        for (int port = 0; port < HOSES; port++) {
            // Clears every port holding this UUID, and syncs only if something changed.
            if (player.equals(hoses[port])) {
                hoses[port] = null;
                changed = true;
            }
        }
        if (changed) {
            sync();
        }
    }

    @Nullable
    public UUID hoseHolder(int port) {
        // port must be between 0 and HOSES - 1, or the array access throws.
        return hoses[port];
    }

    public int hosesInUse() {
        int count = 0;
        for (UUID holder : hoses) {
            if (holder != null) {
                count++;
            }
        }
        return count;
    }

    public GlobalPos globalPos() {
        // Needs the level to be set.
        return GlobalPos.of(level.dimension(), worldPosition);
    }

    // ---------- Server tick ----------

    public static void serverTick(Level level, BlockPos pos, BlockState state, HookahBlockEntity hookah) {
        // Shisha and coal burn only while lit, so an unlit hookah keeps its remaining time.
        if (hookah.isLit()) {
            hookah.burn();
        }
        if (level.getGameTime() % CHECK_INTERVAL == 0) {
            hookah.checkHoses();
        }
    }

    private void burn() {
        // Counts down only while a bowl is loaded; at zero the bowl is emptied and the counter is
        // clamped to 0.
        if (!items.get(BOWL).isEmpty() && --shishaTicks <= 0) {
            items.set(BOWL, ItemStack.EMPTY);
            shishaTicks = 0;
            level.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.3f, 1.6f);
        }

        // When a coal burns out, another is taken from the stack with a fresh burn time. With no
        // coals left, the hookah goes out.
        if (--burnTicks <= 0) {
            ItemStack coals = items.get(COALS);
            if (!coals.isEmpty()) {
                coals.shrink(1);
                burnTicks = VapeConfig.coalTicks();
            } else {
                burnTicks = 0;
                setLit(false);
                level.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.4f, 1.2f);
            }
        }

        // Goes through setChanged so the block state also catches the new coal count after shrink.
        setChanged();
    }

    /** Walked away, died, or no longer holding this hookah's hose: free the port. */
    private void checkHoses() {
        boolean changed = false;
        for (int port = 0; port < HOSES; port++) {
            UUID holder = hoses[port];
            if (holder == null) {
                continue;
            }
            Player player = level.getPlayerByUUID(holder);
            // A port is freed if its holder is offline, dead, more than HOSE_RANGE + 1 (7 blocks)
            // from the block centre, or no longer carries a hose bound to this hookah's position.
            if (player == null
                    || !player.isAlive()
                    || player.position().distanceTo(worldPosition.getCenter()) > HOSE_RANGE + 1.0
                    || !HookahHoseItem.hasHoseOf(player, globalPos())) {
                hoses[port] = null;
                changed = true;
            }
        }
        if (changed) {
            sync();
        }
    }

    /**
     * Only changes the block state; burnTicks is handled by the callers.
     */
    private void setLit(boolean lit) {
        updateState(lit);
    }

    // ---------- State mirroring ----------

    @Override
    public void setChanged() {
        super.setChanged();
        updateState(isLit());
    }

    private void updateState(boolean lit) {
        // Only the server writes block states; the client receives them through the normal update.
        if (level == null || level.isClientSide()) {
            return;
        }
        BlockState state = getBlockState();
        if (!state.hasProperty(HookahBlock.LIT) || !state.hasProperty(HookahBlock.COALS)) {
            return;
        }

        // Coal shown is capped at 3: two coals while lit shows 3, one coal unlit shows 1, and none
        // while lit shows 1.
        int shown = Math.min(3, items.get(COALS).getCount() + (lit ? 1 : 0));
        if (state.getValue(HookahBlock.LIT) != lit || state.getValue(HookahBlock.COALS) != shown) {
            // Flag 3 notifies neighbours and sends the change to clients. The write is skipped
            // when nothing differs, which avoids needless block updates.
            level.setBlock(worldPosition, state.setValue(HookahBlock.LIT, lit).setValue(HookahBlock.COALS, shown), 3);
        }
    }

    private void sync() {
        setChanged();
        if (level != null && !level.isClientSide()) {
            // Pushes the update packet so clients receive the new hose holders from getUpdateTag.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    // ---------- Container ----------

    public static boolean accepts(int slot, ItemStack stack) {
        // Any slot other than BOWL is treated as the coal slot.
        return slot == BOWL ? stack.is(ModItems.SHISHA.get()) : stack.is(ItemTags.COALS);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return accepts(slot, stack);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Checked before super.setItem, because afterwards the bowl would no longer look empty.
        boolean newBowl = slot == BOWL && !stack.isEmpty() && items.get(BOWL).isEmpty();
        super.setItem(slot, stack);
        if (newBowl) {
            // A freshly filled bowl starts with its full burn time.
            shishaTicks = VapeConfig.shishaTicks();
        }
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.evmelia.hookah");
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
        return new HookahMenu(containerId, inventory, this, data);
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
        tag.putInt("BurnTicks", burnTicks);
        tag.putInt("ShishaTicks", shishaTicks);
        saveHoses(tag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A fresh list ensures slots missing from the tag end up empty, since loadAllItems only
        // fills slots it finds.
        items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
        burnTicks = tag.getInt("BurnTicks");
        shishaTicks = tag.getInt("ShishaTicks");
        loadHoses(tag);
    }

    private void saveHoses(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int port = 0; port < HOSES; port++) {
            // Free ports are left out; each entry keeps its port number so holders return to the
            // same slot.
            if (hoses[port] != null) {
                CompoundTag entry = new CompoundTag();
                entry.putInt("Port", port);
                entry.putUUID("Holder", hoses[port]);
                list.add(entry);
            }
        }
        tag.put("Hoses", list);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client update carries only the hose holders, not the items or tick counts.
        CompoundTag tag = new CompoundTag();
        saveHoses(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        // Reads only hoses, matching the tag built by getUpdateTag.
        loadHoses(tag);
    }

    private void loadHoses(CompoundTag tag) {
        // Clears every port first, so a holder missing from the tag does not linger.
        for (int port = 0; port < HOSES; port++) {
            hoses[port] = null;
        }
        // Entries of any other type are ignored.
        ListTag list = tag.getList("Hoses", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            int port = entry.getInt("Port");
            // Entries with an out-of-range port or no holder are skipped; if two entries share a
            // port, the later one wins.
            if (port >= 0 && port < HOSES && entry.hasUUID("Holder")) {
                hoses[port] = entry.getUUID("Holder");
            }
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}

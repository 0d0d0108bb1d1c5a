package com.evmelia.item;

import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A cigarette pack holding up to {@link #CAPACITY} cigarettes.
 *
 * <ul>
 *   <li><b>Lid:</b> the {@code lid} data component; sneak-use or use with a closed lid
 *       toggles it.</li>
 *   <li><b>Use with open lid:</b> takes one cigarette out into the inventory.</li>
 *   <li><b>Pack on cursor:</b> right-clicking an empty slot puts one cigarette there;
 *       right-clicking a cigarette stack pulls as many as fit into the pack.</li>
 *   <li><b>Cigarettes on cursor:</b> right-clicking the pack moves as many as fit into it;
 *       with an empty cursor, one cigarette is taken out.</li>
 * </ul>
 */
public class CigarettePackItem extends Item {

    public static final int CAPACITY = 20;
    public static final int LID_TICKS = 2;
    private static final int BAR_COLOR = 0xE5E7EB;

    public CigarettePackItem(Item.Properties props) {
        // The cigarette count lives in a component, so packs must not stack. The click overrides
        // also require a count of 1. A new pack is empty and closed.
        super(props.stacksTo(1)
                .component(ModDataComponents.PACK_CIGARETTES.get(), 0)
                .component(ModDataComponents.LID.get(), Lid.CLOSED));
    }

    /** A full pack. */
    public static ItemStack full() {
        ItemStack stack = new ItemStack(ModItems.CIGARETTE_PACK.get());
        setCount(stack, CAPACITY);
        return stack;
    }

    public static int count(ItemStack stack) {
        // The value is clamped on read as well, so a stored value outside 0..20 still reads as a
        // valid count.
        return Math.max(0, Math.min(CAPACITY,
                stack.getOrDefault(ModDataComponents.PACK_CIGARETTES.get(), 0)));
    }

    public static void setCount(ItemStack stack, int count) {
        stack.set(ModDataComponents.PACK_CIGARETTES.get(), Math.max(0, Math.min(CAPACITY, count)));
    }

    public static Lid lid(ItemStack stack) {
        // A pack without a lid component counts as closed.
        return stack.getOrDefault(ModDataComponents.LID.get(), Lid.CLOSED);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack pack = player.getItemInHand(hand);
        Lid lid = lid(pack);
        // Sneak-use always toggles the lid. With a closed lid, a plain use opens it rather than
        // taking a cigarette out.
        if (player.isSecondaryUseActive() || !lid.open()) {
            // Only the server changes the lid. The client returns success so the hand swings.
            if (!level.isClientSide()) {
                lid = lid.toggled(level.getGameTime());
                pack.set(ModDataComponents.LID.get(), lid);
                playSound(player, lid.open() ? ModSounds.PACK_OPEN.get() : ModSounds.PACK_CLOSE.get());
            }
            return InteractionResultHolder.sidedSuccess(pack, level.isClientSide());
        }
        // open lid: takes out one cigarette, so the pack works without the inventory screen too
        int count = count(pack);
        if (count <= 0) {
            if (!level.isClientSide()) {
                player.displayClientMessage(Component.translatable("message.evmelia.pack_empty")
                        .withStyle(ChatFormatting.GRAY), true);
            }
            return InteractionResultHolder.fail(pack);
        }
        if (!level.isClientSide()) {
            setCount(pack, count - 1);
            ItemStack cigarette = new ItemStack(ModItems.CIGARETTE.get());
            // The count has already dropped, so a full inventory drops the cigarette instead of
            // losing it.
            if (!player.getInventory().add(cigarette)) {
                player.drop(cigarette, false);
            }
            playSound(player, ModSounds.PACK_TAKE.get());
            player.awardStat(Stats.ITEM_USED.get(this));
        }
        return InteractionResultHolder.sidedSuccess(pack, level.isClientSide());
    }

    private static void playSound(Player player, SoundEvent sound) {
        // The source is null so that every nearby player hears it, the user included. This is only
        // called on the server.
        player.level().playSound(null, player.getX(), player.getEyeY(), player.getZ(),
                sound, SoundSource.PLAYERS, 0.6F, 0.95F + player.getRandom().nextFloat() * 0.1F);
    }

    /**
     * The pack on the cursor, right-clicked onto a slot. Returning {@code true} consumes
     * the click so vanilla does not place the cursor stack.
     */
    @Override
    public boolean overrideStackedOnOther(ItemStack pack, Slot slot, ClickAction action, Player player) {
        // only a single pack, and only on a right-click
        if (pack.getCount() != 1 || action != ClickAction.SECONDARY) {
            return false;
        }
        ItemStack slotItem = slot.getItem();
        int count = count(pack);
        if (slotItem.isEmpty()) {
            // The pack gives up a cigarette only if the slot accepted it. The click is consumed
            // even when nothing moved, so the pack never lands in the empty slot.
            if (count > 0 && slot.safeInsert(new ItemStack(ModItems.CIGARETTE.get())).isEmpty()) {
                setCount(pack, count - 1);
                player.playSound(ModSounds.PACK_TAKE.get(), 0.6F, 1.0F);
            }
            return true;
        }
        if (!slotItem.is(ModItems.CIGARETTE.get())) {
            // Returning false leaves the click to the normal slot handling.
            return false; // a pack holds cigarettes, nothing else
        }
        int space = CAPACITY - count;
        if (space > 0) {
            // This takes at most the free space and respects whether the player may pick up from
            // the slot. For example, a pack at 15 and a slot of 10 takes 5 and leaves 5.
            ItemStack taken = slot.safeTake(slotItem.getCount(), space, player);
            if (!taken.isEmpty()) {
                setCount(pack, count + taken.getCount());
                player.playSound(ModSounds.PACK_INSERT.get(), 0.6F, 1.0F);
            }
        }
        // The click is consumed even when the pack is full, so the pack is not swapped with the
        // cigarettes.
        return true;
    }

    /**
     * The other direction: the cursor stack right-clicked onto the pack in a slot.
     */
    @Override
    public boolean overrideOtherStackedOnMe(ItemStack pack, ItemStack carried, Slot slot,
            ClickAction action, Player player, SlotAccess cursor) {
        // Slot#allowModification checks that the player may take from and place into the slot
        if (pack.getCount() != 1 || action != ClickAction.SECONDARY || !slot.allowModification(player)) {
            return false;
        }
        int count = count(pack);
        if (carried.isEmpty()) {
            if (count > 0) {
                // Only one cigarette is handed out per click, and only onto an empty cursor.
                cursor.set(new ItemStack(ModItems.CIGARETTE.get()));
                setCount(pack, count - 1);
                player.playSound(ModSounds.PACK_TAKE.get(), 0.6F, 1.0F);
            }
            return true;
        }
        if (!carried.is(ModItems.CIGARETTE.get())) {
            return false;
        }
        // For example, a pack at 18 with 5 on the cursor moves 2, and 3 stay on the cursor.
        int moved = Math.min(carried.getCount(), CAPACITY - count);
        if (moved > 0) {
            carried.shrink(moved);
            setCount(pack, count + moved);
            player.playSound(ModSounds.PACK_INSERT.get(), 0.6F, 1.0F);
        }
        return true;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return count(stack) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Multiplying by 13 in float before dividing avoids integer truncation. For example, 10 of
        // 20 gives round(6.5) = 7. The minimum of 1 keeps one cigarette visible.
        return Math.max(1, Math.round(13f * count(stack) / CAPACITY));
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return BAR_COLOR;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.evmelia.pack_count", count(stack), CAPACITY)
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.evmelia.pack_hint").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.evmelia.pack_inventory_hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}

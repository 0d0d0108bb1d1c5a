package com.evmelia.item;

import com.evmelia.config.VapeConfig;
import com.evmelia.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * An unlit cigarette. Using it lights one; when the config requires a lighter, the
 * other hand must hold something that can ignite it. A lit cigarette replaces one
 * from the stack as a {@link LitCigaretteItem}.
 */
public class CigaretteItem extends Item {

    public CigaretteItem(Item.Properties props) {
        super(props.stacksTo(16));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return light(level, player, hand)
                ? InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide())
                : InteractionResultHolder.fail(player.getItemInHand(hand));
    }

    /**
     * Lights a cigarette held in {@code cigaretteHand}, using a lighter from the other hand
     * if the config requires one. Returns whether it was lit.
     */
    public static boolean light(Level level, Player player, InteractionHand cigaretteHand) {
        ItemStack cigs = player.getItemInHand(cigaretteHand);
        // The lighter is always looked for in the hand opposite the cigarette.
        InteractionHand lighterHand = cigaretteHand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack lighter = player.getItemInHand(lighterHand);
        // when disabled in the config, cigarettes light without a lighter
        boolean needsLighter = VapeConfig.cigarettesNeedLighter();
        // This fails both when the given hand holds no cigarette and when a required lighter
        // cannot ignite. The message is sent only from the server, so it appears once.
        if (!(cigs.getItem() instanceof CigaretteItem) || (needsLighter && !LighterItem.canIgnite(lighter))) {
            if (!level.isClientSide()) {
                player.displayClientMessage(Component.translatable("message.evmelia.need_lighter")
                        .withStyle(ChatFormatting.GRAY), true);
            }
            return false;
        }
        // With the player as the source, the server skips that player and the client plays the
        // sound locally. That is why this runs on both sides without the player hearing it twice.
        level.playSound(player, player.getX(), player.getEyeY(), player.getZ(),
                ModSounds.CIGARETTE_LIGHT.get(), SoundSource.PLAYERS, 0.7F,
                1.0F + level.getRandom().nextFloat() * 0.2F);
        // The client only reports success. All inventory changes happen on the server.
        if (level.isClientSide()) {
            return true;
        }
        if (needsLighter) {
            // The lighter is used only when the config requires one.
            LighterItem.ignite(lighter, player, lighterHand);
        }
        player.awardStat(Stats.ITEM_USED.get(cigs.getItem()));
        // One cigarette is taken from the stack. If it was the last one, the lit cigarette
        // replaces it in the hand. Otherwise the lit one goes into the inventory, or is dropped if
        // there is no room.
        player.setItemInHand(cigaretteHand, ItemUtils.createFilledResult(cigs, player,
                LitCigaretteItem.create(VapeConfig.cigarettePuffs()), false));
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // The hint follows the current config each time the tooltip is built.
        tooltip.add(Component.translatable(VapeConfig.cigarettesNeedLighter()
                        ? "tooltip.evmelia.light_hint_lighter"
                        : "tooltip.evmelia.light_hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}

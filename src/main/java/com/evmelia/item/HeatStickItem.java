package com.evmelia.item;

import com.evmelia.config.VapeConfig;
import com.evmelia.device.PartFamily;
import com.evmelia.device.StickSession;
import com.evmelia.registry.ModDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A heat stick for heated-tobacco devices. {@link #getName} switches to a ".spent" translation key
 * once the stick's session is spent.
 */
public class HeatStickItem extends Item {

    public HeatStickItem(Item.Properties properties) {
        // Fresh sticks stack. A stick carrying a session component differs from plain ones, so it
        // does not merge with them.
        super(properties.stacksTo(20));
    }

    public static boolean isSpent(ItemStack stack) {
        var session = stack.get(ModDataComponents.STICK_SESSION.get());
        return session != null && session.stage() == StickSession.Stage.SPENT;
    }

    @Override
    public Component getName(ItemStack stack) {
        // A spent stick uses the item's translation key with ".spent" appended.
        return isSpent(stack) ? Component.translatable(getDescriptionId() + ".spent") : super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // A spent stick shows only this line, without the compatibility list.
        if (isSpent(stack)) {
            tooltip.add(Component.translatable("tooltip.evmelia.stick_spent").withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        // Puffs per stick and the session length in minutes.
        tooltip.add(Component.translatable("tooltip.evmelia.stick_fresh", VapeConfig.puffsPerStick(), VapeConfig.sessionTicks() / 1200L)
                .withStyle(ChatFormatting.GRAY));
        // List the devices this stick fits.
        PartTooltips.addCompatibleDevices(PartFamily.HEAT_STICK, tooltip);
    }
}

/*
 * Static helpers that append part-item tooltip lines to a list the caller passes in. The list is
 * the only state they touch. addSpecLines writes the family, the resistance with its coil type,
 * and the recommended range from a PartSpec. addCompatibleDevices lists the devices that accept a
 * family. addCondition turns a part stack's durability into a coloured wear line.
 */
package com.evmelia.item;

import com.evmelia.device.DeviceLogic;
import com.evmelia.device.DeviceSpec;
import com.evmelia.device.DeviceSpecs;
import com.evmelia.device.PartFamily;
import com.evmelia.device.PartSpec;
import com.evmelia.device.Volumes;
import com.evmelia.device.WearState;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

/** Shared tooltip lines for part items. */
final class PartTooltips {
    /**
     * The private constructor prevents instances, because all members are static.
     */
    private PartTooltips() {}

    static void addSpecLines(PartSpec spec, List<Component> tooltip) {
        tooltip.add(Component.translatable("tooltip.evmelia.family", spec.family().displayName())
                .withStyle(ChatFormatting.GRAY));
        // Resistance is held in milliohms and is formatted through Volumes.decimal before display,
        // next to the coil type's name.
        tooltip.add(Component.translatable("tooltip.evmelia.resistance",
                        Volumes.decimal(spec.milliOhm()), spec.coilType().displayName())
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.evmelia.recommended",
                        spec.recommendedMin(), spec.recommendedMax())
                .withStyle(ChatFormatting.GRAY));
    }

    static void addCompatibleDevices(PartFamily family, List<Component> tooltip) {
        // Names are joined with ", " only between entries. An empty accepting list still adds the
        // fits line, with nothing after it.
        MutableComponent devices = Component.empty();
        List<DeviceSpec> accepting = DeviceSpecs.accepting(family);
        for (int i = 0; i < accepting.size(); i++) {
            if (i > 0) {
                devices.append(", ");
            }
            devices.append(accepting.get(i).displayName());
        }
        tooltip.add(Component.translatable("tooltip.evmelia.fits", devices)
                .withStyle(ChatFormatting.DARK_AQUA));
    }

    static void addCondition(ItemStack part, List<Component> tooltip) {
        // The durability percentage selects the WearState, whose colour tints the whole line and
        // whose name follows the formatted percent.
        int pct = DeviceLogic.durability(part);
        WearState state = WearState.of(pct);
        tooltip.add(Component.translatable("tooltip.evmelia.condition_line",
                        WearState.percent(pct), state.displayName())
                .withStyle(style -> style.withColor(state.color())));
    }
}

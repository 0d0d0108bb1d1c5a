package com.evmelia.client.render;

import static org.junit.jupiter.api.Assertions.*;

import com.evmelia.EvmeLia;
import com.evmelia.TestWorld;
import com.evmelia.customization.PlacedSticker;
import com.evmelia.customization.StickerSpot;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.DeviceSpecs;
import com.evmelia.device.LiquidTank;
import com.evmelia.device.PartSpecs;
import com.evmelia.item.LiquidBottleItem;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** O5: the mod's renderers, drawn into the stand-in's recording buffers. */
class RenderTest {
    static MultiBufferSource.BufferSource draw(Minecraft mc, ItemStack stack) {
        var buffers = new MultiBufferSource.BufferSource();
        mc.getItemRenderer().renderStatic(stack, ItemDisplayContext.GUI, 0xF000F0, OverlayTexture.NO_OVERLAY, new PoseStack(), buffers, mc.level, 0);
        return buffers;
    }

    static List<String> texts(MultiBufferSource.BufferSource buffers, String kind) {
        return buffers.drawn(kind).stream().map(MultiBufferSource.Drawn::text).toList();
    }

    @Test
    void deviceRendererDrawsPartsLiquidStickersAndScreen() {
        var client = TestWorld.fresh();
        var mc = client.minecraft;
        ItemStack device = new ItemStack(ModItems.device(DeviceSpecs.NIMBO_PALADIN_80).get());
        DeviceLogic.setInstalledPart(device, new ItemStack(ModItems.coil(PartSpecs.NIMBO_N1).get()));
        LiquidTank.fill(DeviceLogic.liquidHolder(device).orElseThrow(), LiquidBottleItem.filled(ModLiquids.MANGO), mc.level.registryAccess());
        device.set(ModDataComponents.STICKERS.get(), List.of(new PlacedSticker("https://example.com/a.png",
                new StickerSpot(new Vector3f(8, 9, 9.5f), Direction.SOUTH), 1.5f, 1.5f)));
        var buffers = draw(mc, device);
        System.out.println(texts(buffers, "model"));
        System.out.println(texts(buffers, "text"));
        System.out.println(buffers.drawn.size() + " " + buffers.drawn.stream().map(d -> d.kind()).toList());
    }
}

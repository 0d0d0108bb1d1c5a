/*
 * Renders the mod's items, its block entity, a player layer and a particle into recording buffer
 * sources, then checks what was drawn: model ids, quad counts, vertex positions, texts and
 * colours. One test builds a fully fitted device and follows its display from the greeting to the
 * watts and into the puffing pose. The other covers the lighter, the sticker, the hookah hose, the
 * cigarette in the mouth and vapor particles. Each draw uses a new buffer source, so each count
 * covers only that draw.
 */
package com.evmelia.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.EvmeLia;
import com.evmelia.TestWorld;
import com.evmelia.block.HookahBlockEntity;
import com.evmelia.block.HookahTest;
import com.evmelia.customization.PlacedSticker;
import com.evmelia.customization.StickerSpot;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.DeviceSpecs;
import com.evmelia.device.LiquidTank;
import com.evmelia.device.PartSpecs;
import com.evmelia.item.LitCigaretteItem;
import com.evmelia.particle.VaporParticleOptions;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** O5: the mod's renderers, drawn into the stand-in's recording buffers. */
class RenderTest {
    /**
     * Draws the stack as a GUI item at full light with no overlay into a new buffer source, and
     * returns it for inspection.
     */
    private static MultiBufferSource.BufferSource draw(Minecraft mc, ItemStack stack) {
        var buffers = new MultiBufferSource.BufferSource();
        mc.getItemRenderer().renderStatic(stack, ItemDisplayContext.GUI, 0xF000F0, OverlayTexture.NO_OVERLAY, new PoseStack(), buffers, mc.level, 0);
        return buffers;
    }

    /**
     * Lists the text recorded for each draw of the given kind, in draw order; for models, that
     * text is the model id.
     */
    private static List<String> texts(MultiBufferSource.BufferSource buffers, String kind) {
        return buffers.drawn(kind).stream().map(MultiBufferSource.Drawn::text).toList();
    }

    @Test
    void deviceRendererDrawsItsLayersScreenAndGreeting() {
        var client = TestWorld.fresh();
        var mc = client.minecraft;
        var player = client.common.player;
        // A coil is installed, the tank is filled from a 1000 bottle, one sticker is placed and an
        // engraving is set, so every layer has something to draw.
        ItemStack device = new ItemStack(ModItems.device(DeviceSpecs.NIMBO_PALADIN_80).get());
        DeviceLogic.setInstalledPart(device, new ItemStack(ModItems.coil(PartSpecs.NIMBO_N1).get()));
        LiquidTank.fill(DeviceLogic.liquidHolder(device).orElseThrow(), LiquidTank.createBottle(ModLiquids.MANGO, 1000), mc.level.registryAccess());
        device.set(ModDataComponents.STICKERS.get(), List.of(new PlacedSticker("http://no-download.example/a.png",
                new StickerSpot(new Vector3f(8, 9, 9.5f), Direction.SOUTH), 1.5f, 1.5f)));
        device.set(ModDataComponents.ENGRAVING.get(), "EVA");

        var buffers = draw(mc, device);
        // Concatenating with an empty string turns the id into its text form, which is the prefix
        // of each layer's model id.
        String dir = EvmeLia.id("item/device/nimbo_paladin_80/") + "";
        // Five layer models in this order, each the standalone variant.
        assertEquals(List.of("body", "panel", "tip", "pod", "liquid").stream().map(m -> dir + m + "#standalone").toList(), texts(buffers, "model"));
        // The liquid model is scaled to the tank's fill: 1000 of 4000.
        float[] liquid = buffers.drawn("model").get(4).points();
        // Points hold x, y and z per vertex, so indexes 1 and 4 are the y values of the first two
        // vertices. Their difference is the scaled height: 1000 / 4000 = 0.25.
        assertEquals(0.25f, liquid[4] - liquid[1], 1e-4);
        // Five models with six faces each give 30 quads, and the sticker adds one more: 31.
        assertEquals(5 * 6 + 1, buffers.drawn("quad").size()); // each model's missing cube, and the sticker's placeholder
        // Before the device is held, the screen shows a power and a resistance reading.
        assertEquals(List.of("40W", "0.30\u03A9"), texts(buffers, "text"));
        // Tints and predicates answer from the stack: liquid layer in mango, bottle index (2 + 1) / 32.
        assertEquals(0xFFFFA62B, mc.getItemColors().getColor(device, 0));
        ItemStack bottle = LiquidTank.createBottle(ModLiquids.MANGO, 1000);
        // (2 + 1) / 32 = 3 / 32 = 0.09375.
        assertEquals(0.09375f, ItemProperties.getProperty(bottle, EvmeLia.id("liquid_index")).call(bottle, mc.level, null, 0));

        // Freshly taken into the hand, the device greets with HELLO and its engraving, then shows the watts.
        player.setItemInHand(InteractionHand.MAIN_HAND, device);
        // The client's copy of the stack is read only after a tick, so it reflects the hand change
        // made on the server.
        client.tick();
        ItemStack held = mc.player.getMainHandItem();
        assertEquals(List.of("HELLO", "EVA"), texts(draw(mc, held), "text"));
        // Forty ticks later the greeting is over, and the first text is the watts again.
        for (int i = 0; i < 40; i++) client.tick();
        assertEquals("40W", texts(draw(mc, held), "text").get(0));

        // Drawing: the first-person pose applies and the puffing predicate reads 1.
        var pose = new PoseStack();
        var hand = IClientItemExtensions.of(held);
        // While the item is not in use, the hand transform returns false, leaving the default hand
        // pose in place.
        assertFalse(hand.applyForgeHandTransform(pose, mc.player, HumanoidArm.RIGHT, held, 0, 0, 0));
        // Starts using the device on the server; eight ticks let the client see the use.
        player.gameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
        for (int i = 0; i < 8; i++) client.tick();
        assertTrue(mc.player.isUsingItem());
        assertTrue(hand.applyForgeHandTransform(pose, mc.player, HumanoidArm.RIGHT, held, 0, 0, 0));
        // The transform moved the pose matrix away from the identity.
        assertNotEquals(new Matrix4f(), pose.last().pose());
        // The predicate is given the item in use and reads 1 while puffing.
        assertEquals(1f, ItemProperties.getProperty(held, EvmeLia.id("puffing"))
                .call(mc.player.getUseItem(), mc.level, mc.player, 0));
    }

    @Test
    void lighterStickerHoseMouthAndParticlesDraw() {
        var client = TestWorld.fresh();
        var mc = client.minecraft;
        var player = client.common.player;
        for (int i = 0; i < 3; i++) client.tick(); // a closed lid has finished closing by tick 3
        assertEquals(List.of(EvmeLia.id("item/lighter/closed") + "#standalone"), texts(draw(mc, new ItemStack(ModItems.LIGHTER.get())), "model"));
        assertEquals(List.of(EvmeLia.id("item/sticker/picture") + "#standalone"), texts(draw(mc, new ItemStack(ModItems.STICKER.get())), "model"));

        // A hose taken from a lit hookah is drawn as two strips from the port to the player.
        HookahTest.litHookah(player, 1);
        // An empty hand on a lit, packed hookah takes the hose; the client block entity is
        // rendered after one tick.
        HookahTest.useOn(player, ItemStack.EMPTY);
        client.tick();
        var hookah = (HookahBlockEntity) mc.level.getBlockEntity(HookahTest.POS);
        var buffers = new MultiBufferSource.BufferSource();
        mc.getBlockEntityRenderDispatcher().render(hookah, 0, new PoseStack(), buffers);
        var strips = buffers.drawn("quad");
        assertEquals(24, strips.size()); // two strips of 24 segments, four vertices per recorded quad
        // Quads 0 and 11 are taken as the two ends of the first strip, so each strip contributes
        // 12 of the 24 recorded quads.
        float[] first = strips.getFirst().points(), last = strips.get(11).points();
        // The midpoint of the first quad's first two vertices has x 0.5, centred on the block, and
        // z 0.635, the port's depth.
        assertEquals(0.5, (first[0] + first[3]) / 2, 1e-3);
        assertEquals(0.635, (first[2] + first[5]) / 2, 1e-3);
        var eye = mc.player.getEyePosition().subtract(1, 0, 0); // the hookah's corner is the origin
        // Vertex 2 of quad 11 (indexes 6 to 8) must lie within 0.8 of the eye, after the eye is
        // shifted into the block's local frame.
        assertTrue(eye.distanceTo(new Vec3(last[6], last[7], last[8])) < 0.8);

        // The mouth layer draws a held lit cigarette at the head.
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, LitCigaretteItem.create(3));
        buffers = new MultiBufferSource.BufferSource();
        mc.getEntityRenderDispatcher().render(mc.player, 0, 0, 0, 0, 0, new PoseStack(), buffers, 0xF000F0);
        // Takes the first item draw the player render records.
        var cigarette = buffers.drawn("item").getFirst();
        // An item draw records the item id and display context; the mouth layer draws in the FIXED
        // context.
        assertEquals("evmelia:lit_cigarette FIXED", cigarette.text());
        // Its y is within 0.3 of eye height, so it sits at the head.
        assertEquals(mc.player.getEyeHeight(), cigarette.points()[1], 0.3);

        // Vapor rises, grows and fades (its colour washed toward white).
        mc.particleEngine.createParticle(new VaporParticleOptions(0x3366FF, 1f), 0, 1, 0, 0, 0, 0);
        float[][] quads = new float[2][];
        int[] colors = new int[2];
        // Renders the particle twice, 40 client ticks apart, keeping the points and colour of the
        // last quad each time.
        for (int step = 0; step < 2; step++) {
            buffers = new MultiBufferSource.BufferSource();
            mc.particleEngine.render(buffers, mc.gameRenderer.getMainCamera(), 0);
            quads[step] = buffers.drawn("quad").getLast().points();
            colors[step] = buffers.drawn("quad").getLast().color();
            for (int i = 0; i < 40; i++) client.tickClient();
        }
        // At the start the alpha is 0xBF and each colour channel has been raised: 0x33 to 0xA3 and
        // 0x66 to 0xBA, while 0xFF stays.
        assertEquals(0xBFA3BAFF, colors[0]);
        // The unsigned shift isolates the alpha, which after 40 ticks is below its starting value,
        // so the particle is fading.
        assertTrue(colors[1] >>> 24 < 0xBF);
        // The later quad sits higher (first vertex y) and is taller (second vertex y minus first),
        // so the particle rose and grew.
        assertTrue(quads[1][1] > quads[0][1] && quads[1][4] - quads[1][1] > quads[0][4] - quads[0][1]);
    }
}

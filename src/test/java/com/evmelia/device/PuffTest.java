package com.evmelia.device;

import static org.junit.jupiter.api.Assertions.*;

import com.evmelia.EvmeLia;
import com.evmelia.TestWorld;
import com.evmelia.config.VapeConfig;
import com.evmelia.network.PuffPayload;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import com.evmelia.registry.ModSounds;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** D1-D2: drawing on a held device, as the client's use key drives it. */
class PuffTest {
    private final ClientLauncher client = TestWorld.fresh();
    private final Minecraft mc = client.minecraft;
    private final ServerPlayer player = client.common.player;

    private static void fill(ItemStack stack, String liquid, int amount, int capacity) {
        LiquidTank.write(stack, ResourceKey.create(ModLiquids.REGISTRY_KEY, EvmeLia.id(liquid)), amount, capacity);
    }

    /** A Paladin 80 (40 W), with a Nimbo N2 coil of the given durability unless 'coil' is false, mint in the tank, and residue. */
    private static ItemStack paladin(boolean coil, int durability, int mint, int residue) {
        ItemStack device = new ItemStack(ModItems.DEVICES.get("nimbo_paladin_80").get());
        ItemStack part = new ItemStack(ModItems.COILS.get("nimbo_n2").get());
        DeviceLogic.setDurability(part, durability);
        if (coil) DeviceLogic.setInstalledPart(device, part);
        fill(device, "mint", mint, 4000);
        Residue.set(device, residue);
        return device;
    }

    /** Waits out any cooldown the client was sent, presses use, holds it for the ticks and lets go (if 'release'); returns the action-bar texts. */
    private List<String> draw(ItemStack device, int ticks, boolean release) {
        player.messages.clear();
        player.setItemInHand(InteractionHand.MAIN_HAND, device);
        client.tick();
        while (mc.player.getCooldowns().isOnCooldown(device.getItem())) client.tick();
        mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
        for (int i = 0; i < ticks; i++) client.tick();
        if (release) mc.gameMode.releaseUsingItem(mc.player);
        return player.messages.stream().filter(Player.Message::actionBar).map(m -> m.text().getString()).toList();
    }

    private static int liquid(ItemStack stack, int capacity) {
        return LiquidTank.read(stack, capacity).orElseThrow().amount();
    }

    @Test
    void d1DrawAndReleaseTakesAPuff() {
        ItemStack device = paladin(true, 10000, 3000, 0);
        assertEquals(List.of(), draw(device, 30, true));
        // 0.4 µl per watt-second: 40 W for 1.5 s.
        assertEquals(List.of(3000 - 24, 12, 10000 - 11),
                List.of(liquid(device, 4000), Residue.get(device), DeviceLogic.durability(DeviceLogic.installedPart(device))));
        assertTrue(player.getCooldowns().isOnCooldown(device.getItem()));
        // The cooldown reaches the client, whose use key then does nothing.
        client.tick();
        assertEquals(InteractionResult.PASS, mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND));
        assertFalse(player.isUsingItem() || mc.player.isUsingItem());
        assertEquals(1, player.getStat(Stats.ITEM_USED.get(device.getItem())));
        assertEquals(List.of(ModSounds.VAPE_INHALE.get(), ModSounds.VAPE_EXHALE.get()),
                player.level().playedSounds.stream().map(Level.PlayedSound::sound).toList());
        PuffPayload puff = assertInstanceOf(PuffPayload.class, NetworkRegistry.SENT_TO_PLAYERS.get(player).getLast());
        assertEquals(List.of(player.getId(), 0.5f), List.of(puff.entityId(), puff.intensity()));
        // Wisps while drawing, then the client's puff handler spawns the cloud.
        assertFalse(mc.level.particles.isEmpty());
        assertFalse(mc.particleEngine.particles.isEmpty());
    }

    @Test
    void d1RefusalsWarningsCartridgeAndFullDraw() {
        ItemStack device = paladin(true, 10000, 3000, 0);
        assertEquals(List.of(), draw(device, VapeConfig.minDrawTicks() - 1, true));
        assertEquals(3000, liquid(device, 4000));
        assertFalse(player.getCooldowns().isOnCooldown(device.getItem()));

        assertEquals(List.of("No liquid"), draw(paladin(true, 10000, 0, 0), 15, true));
        assertEquals(List.of("No part installed"), draw(paladin(false, 10000, 3000, 0), 15, true));
        assertEquals(List.of("The part is broken"), draw(paladin(true, 0, 3000, 0), 15, true));
        assertEquals(List.of("The pod is clogged"), draw(paladin(true, 10000, 3000, 6990), 30, true));
        // Crossing a wear mark is told instead of the clog of the same puff.
        assertEquals(List.of("Coil condition: 50%"), draw(paladin(true, 5005, 3000, 6990), 30, true));

        // A cartridge pod (16 W) draws from, soils and wears the cartridge it holds.
        ItemStack pod = new ItemStack(ModItems.DEVICES.get("aerion_arc_3").get());
        ItemStack cartridge = new ItemStack(ModItems.CARTRIDGES.get("arc_06").get());
        fill(cartridge, "cola", 1000, 2000);
        DeviceLogic.setInstalledPart(pod, cartridge);
        assertEquals(List.of(), draw(pod, 30, true));
        cartridge = DeviceLogic.installedPart(pod);
        assertEquals(List.of(1000 - 10, 19, 10000 - 14),
                List.of(liquid(cartridge, 2000), Residue.get(cartridge), DeviceLogic.durability(cartridge)));
        assertFalse(pod.has(ModDataComponents.LIQUID.get()) || pod.has(ModDataComponents.RESIDUE.get()));

        // Held to the end, the draw finishes by itself with a full hit.
        ItemStack full = paladin(true, 10000, 3000, 0);
        draw(full, 61, false);
        assertFalse(player.isUsingItem());
        assertEquals(3000 - 48, liquid(full, 4000));
    }

    @Test
    void d2HeatPuffAndSpendTheStick() {
        ItemStack device = new ItemStack(ModItems.DEVICES.get("hearth_duo").get());
        DeviceLogic.setInstalledPart(device, new ItemStack(ModItems.HEAT_STICK.get()));
        // The first press lights the stick, a later one tells the countdown; neither draws.
        assertEquals(List.of("Heating up: 20 s"), draw(device, 100, false));
        assertEquals(SoundEvents.STONE_BUTTON_CLICK_ON, player.level().playedSounds.getLast().sound());
        assertEquals(List.of("Heating up: 15 s"), draw(device, 300, false));
        assertFalse(player.isUsingItem());

        int perStick = VapeConfig.puffsPerStick();
        for (int puff = 1; puff <= perStick; puff++) {
            draw(device, 12, true);
            // The last puff turns the count into a spent stick.
            assertEquals(puff < perStick ? puff : 0, DeviceLogic.installedPart(device).get(ModDataComponents.STICK_SESSION.get()).puffs());
            assertEquals(36 * puff, Residue.get(device));
        }
        assertEquals("The stick is spent", player.messages.getLast().text().getString());
        assertEquals("Spent Heat Stick", DeviceLogic.installedPart(device).getHoverName().getString());
        assertFalse(device.isBarVisible());
    }
}

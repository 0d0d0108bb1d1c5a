/*
 * Uses the mixing station as a player does. It is placed and opened by using items on one fixed
 * block position. Stacks are shift-clicked in from the hotbar, and the screen is clicked at pixel
 * positions inside its 200 by 246 image. The helpers are static so other tests can build the same
 * station. The tests cover three things: the mix name stays in the block entity across reopening;
 * a two-flavour dyed batch is made and then refused when a bottle runs short; and a written mix
 * card hides the name box and part buttons and fixes the ratio of later mixes.
 */
package com.evmelia.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.block.MixingStationBlockEntity;
import com.evmelia.client.screen.MixingScreen;
import com.evmelia.device.LiquidTank;
import com.evmelia.liquid.LiquidMix;
import com.evmelia.liquid.MixRecipe;
import com.evmelia.network.MixNamePayload;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import com.evmelia.registry.ModSounds;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

/** M1-M3: the mixing station placed, opened and used as a player does it, through its screen. */
public class MixingTest {
    /**
     * Placing and opening both aim at this spot, so opening relies on the earlier placement having
     * left the station there.
     */
    public static final BlockPos POS = new BlockPos(0, 0, 2);

    /** Uses the held stack on the station's spot: places it when it is the station item, opens it when empty. */
    public static void use(ClientLauncher c, ItemStack held) {
        ServerPlayer p = c.common.player;
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        // This calls the server's game mode directly. The client only sees the result on the tick
        // that follows.
        p.gameMode.useItemOn(p, c.common.level, held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false));
        c.tick();
    }

    /** Places a station and opens it; the stacks go into the hotbar and are shift-clicked into the station. */
    public static MixingStationBlockEntity open(ClientLauncher c, ItemStack... stacks) {
        use(c, new ItemStack(ModItems.MIXING_STATION.get()));
        use(c, ItemStack.EMPTY);
        // Hotbar slot i is menu slot 34 + i. Each stack is shift-clicked from its own hotbar slot
        // into whichever station slot accepts it.
        for (int i = 0; i < stacks.length; i++) {
            c.common.player.getInventory().setItem(i, stacks[i]);
            shiftClick(c, 34 + i);
        }
        // One more tick lets the slot changes reach the client screen before the block entity is
        // returned.
        c.tick();
        return (MixingStationBlockEntity) c.common.level.getBlockEntity(POS);
    }

    static void shiftClick(ClientLauncher c, int slot) {
        c.minecraft.gameMode.handleInventoryMouseClick(c.minecraft.player.containerMenu.containerId, slot, 0,
                ClickType.QUICK_MOVE, c.minecraft.player);
    }

    /** A left click at (x, y) within the 200 x 246 screen image, then a tick. */
    static void click(ClientLauncher c, int x, int y) {
        Screen s = c.minecraft.screen;
        // Adds the top-left corner of the centred image, (width - 200) / 2 and (height - 246) / 2,
        // plus one pixel. For example, on a screen 500 wide, x 181 becomes 150 + 181 + 1 = 332.
        s.mouseClicked((s.width - 200) / 2 + x + 1, (s.height - 246) / 2 + y + 1, 0);
        c.tick();
    }

    /** Types into the name box (at 10, 22). */
    static void typeName(ClientLauncher c, String name) {
        click(c, 10, 22);
        // The click focuses the box first, so the typed text goes into it. A hidden box keeps its
        // value.
        c.minecraft.type(name);
    }

    /** The text the open screen draws, one line each. */
    static String shown(ClientLauncher c) {
        // Renders one frame and joins the strings recorded under "text". A wrapped message
        // therefore comes out as two lines separated by a newline, as the refusal check expects.
        return c.minecraft.render(0).bufferSource().drawn("text").stream().map(d -> d.text())
                .collect(Collectors.joining("\n"));
    }

    static ItemStack dye(DyeColor color) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(color.getName() + "_dye")));
    }

    static LiquidMix mixIn(ItemStack bottle) {
        // Fails if the bottle holds no contents or contents that are not a mix.
        return LiquidTank.bottleContents(bottle).orElseThrow().mix().orElseThrow();
    }

    @Test
    void placingAndUsingTheStationOpensItsScreenWithTheMixName() {
        ClientLauncher c = TestWorld.fresh();
        MixingStationBlockEntity station = open(c);
        assertInstanceOf(MixingScreen.class, c.minecraft.screen);
        typeName(c, "Berry");
        assertEquals("Berry", station.mixName());

        // 256 is GLFW's Escape key code, which closes the screen. Reopening then reads the name
        // back from the station.
        c.minecraft.screen.keyPressed(256, 0, 0);
        use(c, ItemStack.EMPTY);
        MixingScreen screen = assertInstanceOf(MixingScreen.class, c.minecraft.screen);
        assertEquals("Berry", screen.getMenu().mixName());
        // Child 0 is the name box, filled from the name the station kept.
        assertEquals("Berry", ((EditBox) screen.children().get(0)).getValue());
    }

    @Test
    void buttonsSetThePartsAndMixANamedDyedBatch() {
        ClientLauncher c = TestWorld.fresh();
        MixingStationBlockEntity station = open(c, LiquidTank.createBottle(ModLiquids.STRAWBERRY, 10000),
                LiquidTank.createBottle(ModLiquids.MANGO, 10000), dye(DyeColor.BLUE),
                new ItemStack(ModItems.EMPTY_LIQUID_BOTTLE.get(), 2));
        typeName(c, "Berry");
        // Typing sends the name to the server in a MixNamePayload, and the last packet sent
        // carries the full text.
        assertEquals(new MixNamePayload("Berry"), NetworkRegistry.SENT_TO_SERVER.getLast());
        click(c, 181, 38); // row 0 "+": 2 parts
        click(c, 181, 38); // 3 parts
        click(c, 151, 38); // row 0 "-": back to 2
        click(c, 145, 128); // Mix

        ItemStack result = station.getItem(MixingStationBlockEntity.RESULT);
        LiquidMix mix = mixIn(result);
        // With strawberry at 2 parts and mango at 1, strawberry gets 67 percent and mango 33.
        // Shares are listed mango first.
        assertEquals(List.of(new LiquidMix.Share(ModLiquids.MANGO, 33), new LiquidMix.Share(ModLiquids.STRAWBERRY, 67)),
                mix.shares());
        assertEquals("Berry", mix.name());
        // Strawberry/mango 2:1 is 0xEA5735, then 80% of the way to blue dye 0x3C44AA.
        assertEquals(0x5F4893, mix.color());
        // The batch of 10000 takes 6667 strawberry and 3333 mango. That leaves 3333 and 6667 in
        // the source bottles.
        assertEquals(10000, LiquidTank.bottleAmount(result));
        assertEquals(3333, LiquidTank.bottleAmount(station.getItem(0)));
        assertEquals(6667, LiquidTank.bottleAmount(station.getItem(1)));
        // The batch uses the one dye and one of the two empty bottles.
        assertTrue(station.getItem(MixingStationBlockEntity.DYE).isEmpty());
        assertEquals(1, station.getItem(MixingStationBlockEntity.EMPTY_BOTTLES).getCount());
        assertEquals(ModSounds.DEVICE_REFILL.get(), c.common.level.playedSounds.getLast().sound());

        // Refused: the strawberry left is short of its two thirds.
        shiftClick(c, MixingStationBlockEntity.RESULT);
        click(c, 145, 128);
        assertTrue(station.getItem(MixingStationBlockEntity.RESULT).isEmpty());
        assertEquals(3333, LiquidTank.bottleAmount(station.getItem(0)));
        // The drawn text is passed as the failure message, so a failed check shows what the screen
        // said.
        assertTrue(shown(c).contains("Slot 1 has too little\nliquid"), shown(c));
    }

    @Test
    void aWrittenCardLocksTheScreenAndDrivesTheMix() {
        ClientLauncher c = TestWorld.fresh();
        MixingStationBlockEntity station = open(c, LiquidTank.createBottle(ModLiquids.STRAWBERRY, 10000),
                LiquidTank.createBottle(ModLiquids.MANGO, 10000), new ItemStack(ModItems.MIX_CARD.get()),
                new ItemStack(ModItems.EMPTY_LIQUID_BOTTLE.get()));
        typeName(c, "Berry");
        click(c, 181, 38); // strawberry 2 : mango 1
        click(c, 48, 105); // Write
        // The card records the 2:1 parts, no dye, the name and 0xEA5735, the undyed colour from
        // the batch test.
        assertEquals(new MixRecipe(List.of(new MixRecipe.Flavour(ModLiquids.STRAWBERRY, 2),
                new MixRecipe.Flavour(ModLiquids.MANGO, 1)), Optional.empty(), "Berry", 0xEA5735),
                station.getItem(MixingStationBlockEntity.CARD).get(ModDataComponents.MIX_RECIPE.get()));
        assertEquals(SoundEvents.VILLAGER_WORK_CARTOGRAPHER, c.common.level.playedSounds.getLast().sound());

        // Recipe mode, also after a resize builds the widgets again: name box and part buttons hidden.
        for (int resize = 0; resize < 2; resize++) {
            if (resize == 1) c.minecraft.resize(500, 300);
            List<AbstractWidget> widgets = c.minecraft.screen.children();
            EditBox box = (EditBox) widgets.get(0);
            assertFalse(box.visible);
            assertFalse(widgets.get(2).visible); // row 0 "+"
            // Typing into the hidden box must leave it at Berry.
            typeName(c, "X");
            assertEquals("Berry", box.getValue());
            assertTrue(shown(c).contains("Recipe: Berry"));
        }
        // Button 3 is sent straight to the server, past the hidden widgets. It leaves data slot 0
        // at the card's 2 parts.
        c.minecraft.gameMode.handleInventoryButtonClick(c.minecraft.player.containerMenu.containerId, 3);
        assertEquals(2, station.data().get(0));

        // Out with the card, parts set to 1 : 1, card back in: the mix follows the card's 2 : 1.
        shiftClick(c, MixingStationBlockEntity.CARD);
        c.tick();
        // With the card out, the row 0 minus button works again and the parts drop to 1.
        click(c, 151, 38);
        assertEquals(1, station.data().get(0));
        // Shift-clicking moved the card to menu slot 42, which is 34 + 8, the last hotbar slot.
        // From there it is shifted back in.
        shiftClick(c, 42);
        c.tick();
        click(c, 145, 128);
        LiquidMix mix = mixIn(station.getItem(MixingStationBlockEntity.RESULT));
        // Share 1 is strawberry, since shares list mango first. The 67 shows that the card's 2:1
        // overrode the menu's 1:1.
        assertEquals(67, mix.shares().get(1).percent());
        assertEquals("Berry", mix.name());
    }
}

package com.evmelia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.item.LighterItem;
import com.evmelia.item.ShishaItem;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.loading.ClientLauncher;
import org.junit.jupiter.api.Test;

/** H1: place a hookah, load coal and shisha, light it; the tick burns both down and it goes out. */
public class HookahTest {
    public static final BlockPos POS = new BlockPos(1, 0, 0);

    /** The player right-clicks the hookah's spot holding {@code stack} (empty: with an empty hand). */
    public static void useOn(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, player.serverLevel(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(POS.getCenter(), Direction.UP, POS, false));
    }

    /** Places a hookah at POS, loads {@code coals} coal and a cherry bowl, and lights it. */
    public static HookahBlockEntity litHookah(ServerPlayer player, int coals) {
        useOn(player, new ItemStack(ModItems.HOOKAH.get()));
        useOn(player, new ItemStack(Items.COAL, coals));
        useOn(player, ShishaItem.of(new LiquidContents(ModLiquids.CHERRY, 1), 2));
        useOn(player, new ItemStack(ModItems.LIGHTER.get()));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return (HookahBlockEntity) player.level().getBlockEntity(POS);
    }

    @Test
    void loadLightAndBurnOut() {
        ClientLauncher client = TestWorld.fresh();
        ServerPlayer player = client.common.player;
        ServerLevel level = client.common.level;
        HookahBlockEntity hookah = litHookah(player, 3);

        // One coal burns, two wait; the bowl took one shisha of the two.
        BlockState state = level.getBlockState(POS);
        assertTrue(state.getValue(HookahBlock.LIT));
        assertEquals(3, state.getValue(HookahBlock.COALS));
        assertEquals(2, hookah.getItem(HookahBlockEntity.COALS).getCount());
        assertEquals(1, hookah.getItem(HookahBlockEntity.BOWL).getCount());
        assertEquals(HookahBlockEntity.Status.READY, hookah.status());
        // The lit hookah smokes on the client's display ticks.
        for (int i = 0; i < 40; i++) client.tickClient();
        assertTrue(client.minecraft.level.particles.stream().anyMatch(p -> p.options() == ParticleTypes.SMOKE));

        // Default config: a coal burns 6000 ticks, a bowl 18000.
        for (int i = 0; i < 6000; i++) level.tick();
        assertEquals(2, level.getBlockState(POS).getValue(HookahBlock.COALS));
        assertEquals(12000, hookah.shishaTicks());
        for (int i = 0; i < 11999; i++) level.tick();
        assertTrue(hookah.isLit());
        assertEquals(1, level.getBlockState(POS).getValue(HookahBlock.COALS));
        level.tick();
        state = level.getBlockState(POS);
        assertFalse(state.getValue(HookahBlock.LIT));
        assertEquals(0, state.getValue(HookahBlock.COALS));
        assertTrue(hookah.getItem(HookahBlockEntity.BOWL).isEmpty());
        assertEquals(HookahBlockEntity.Status.NO_COALS, hookah.status());
    }

    private static String lastMessage(ServerPlayer player) {
        Player.Message message = player.messages.get(player.messages.size() - 1);
        assertTrue(message.actionBar());
        return message.text().getString();
    }

    @Test
    void refusalsShowTheStatus() {
        ClientLauncher client = TestWorld.fresh();
        ServerPlayer player = client.common.player;
        ServerLevel level = client.common.level;
        useOn(player, new ItemStack(ModItems.HOOKAH.get()));
        HookahBlockEntity hookah = (HookahBlockEntity) level.getBlockEntity(POS);

        // A lighter without coal lights nothing; an empty hand gets no hose until it is lit and packed.
        ItemStack lighter = new ItemStack(ModItems.LIGHTER.get());
        useOn(player, lighter);
        assertEquals("Add coal first", lastMessage(player));
        assertEquals(LighterItem.CAPACITY, LighterItem.fuel(lighter));
        useOn(player, new ItemStack(Items.CHARCOAL, 2));
        ItemStack coal = new ItemStack(Items.COAL, 5);
        useOn(player, coal);
        assertEquals(5, coal.getCount()); // coal does not stack onto charcoal
        useOn(player, ItemStack.EMPTY);
        assertEquals("Light the coal with a lighter", lastMessage(player));
        useOn(player, lighter);
        useOn(player, ItemStack.EMPTY);
        assertEquals("Pack the bowl with shisha", lastMessage(player));
        assertTrue(player.getMainHandItem().isEmpty());

        // Breaking the hookah drops its coal and bowl.
        useOn(player, ShishaItem.of(new LiquidContents(ModLiquids.CHERRY, 1), 1));
        level.removeBlock(POS, false);
        assertTrue(hookah.isRemoved());
        assertEquals(2, level.getAllEntities().stream().filter(ItemEntity.class::isInstance).count());
    }
}

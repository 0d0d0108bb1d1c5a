/*
 * Drives one mixing station block entity directly. It places the block and loads two full input
 * bottles. It then checks that a stray name packet, a missing empty bottle and an occupied result
 * slot each leave the station unchanged. It also checks that parts stop at five and lock once a
 * card is written, that saving and loading trims the name and clamps the parts, and that breaking
 * the block drops its stacks. Each step builds on the state the one before it left, so their order
 * matters.
 */
package com.evmelia.block;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmelia.TestWorld;
import com.evmelia.device.LiquidTank;
import com.evmelia.menu.MixingTest;
import com.evmelia.network.MixNamePayload;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.ClientLauncher;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** The station's own guards behind M1-M3: refusals, clamped parts, saving, breaking. */
class MixingStationTest {
    @Test
    void stationRefusesClampsKeepsItsStateAndDropsItsContents() {
        ClientLauncher c = TestWorld.fresh();
        HolderLookup.Provider reg = c.common.level.registryAccess();
        MixingTest.use(c, new ItemStack(ModItems.MIXING_STATION.get()));
        MixingStationBlockEntity st = (MixingStationBlockEntity) c.common.level.getBlockEntity(MixingTest.POS);
        st.setItem(0, LiquidTank.createBottle(ModLiquids.STRAWBERRY, 10000));
        st.setItem(1, LiquidTank.createBottle(ModLiquids.MANGO, 10000));

        // A name sent with no mixing menu open is dropped.
        PacketDistributor.sendToServer(new MixNamePayload("Stray"));
        // The name stays empty because no mixing menu is open to accept it.
        assertEquals("", st.mixName());

        assertFalse(st.mix(reg)); // no empty bottle
        st.setItem(MixingStationBlockEntity.EMPTY_BOTTLES, new ItemStack(ModItems.EMPTY_LIQUID_BOTTLE.get(), 2));
        st.setItem(MixingStationBlockEntity.RESULT, new ItemStack(Items.PAPER));
        assertFalse(st.mix(reg)); // result slot taken
        // A refused mix leaves the input bottle untouched at 10000.
        assertEquals(10000, LiquidTank.bottleAmount(st.getItem(0)));

        // Six raises take part 0 to the cap of 5, so one more raise returns false and the value
        // stays at 5.
        for (int i = 0; i < 6; i++) st.adjustParts(0, 1);
        assertFalse(st.adjustParts(0, 1));
        assertEquals(5, st.data().get(0));

        st.setItem(MixingStationBlockEntity.CARD, new ItemStack(ModItems.MIX_CARD.get()));
        // A blank card can be written once; a second write is refused.
        assertTrue(st.writeCard(reg));
        assertFalse(st.writeCard(reg)); // already written
        // Once the card is written, the parts are locked, so even lowering them fails.
        assertFalse(st.adjustParts(0, -1)); // locked by the card

        // Saved and loaded: contents, name and parts, saved parts clamped to 0-5.
        st.setMixName("  Berry\t");
        // The saved tag is edited to hold out-of-range parts, 7 and -2, so loading can be seen to
        // clamp them to 5 and 0. The third part, left out of the edited array, reads 1.
        CompoundTag tag = st.saveWithoutMetadata(reg);
        tag.putIntArray("Parts", new int[] {7, -2});
        MixingStationBlockEntity loaded = new MixingStationBlockEntity(MixingTest.POS, st.getBlockState());
        loaded.loadWithComponents(tag, reg);
        // The spaces and tab around the set name are trimmed away.
        assertEquals("Berry", loaded.mixName());
        assertArrayEquals(new int[] {5, 0, 1}, new int[] {loaded.data().get(0), loaded.data().get(1), loaded.data().get(2)});
        // The written card survives the save and load with the same item and components.
        assertTrue(ItemStack.isSameItemSameComponents(st.getItem(MixingStationBlockEntity.CARD), loaded.getItem(MixingStationBlockEntity.CARD)));

        // Broken: the five stacks inside drop.
        c.common.level.removeBlock(MixingTest.POS, false);
        // Five item entities lie near the block: the two input bottles, the empty bottles, the
        // paper and the card.
        assertEquals(5, c.common.level.getEntitiesOfClass(ItemEntity.class, new AABB(MixingTest.POS).inflate(2)).size());
    }
}

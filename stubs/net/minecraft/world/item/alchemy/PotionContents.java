// Stand-in for Minecraft's PotionContents: which potion a bottle holds (custom colours and effects are not modelled).
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record PotionContents(Optional<Holder<Potion>> potion) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty());
    private static final Codec<Holder<Potion>> POTION_CODEC = BuiltInRegistries.POTION.byNameCodec()
            .xmap(BuiltInRegistries.POTION::wrapAsHolder, Holder::value);
    /** Written as the potion id alone, as vanilla does for a plain potion. */
    public static final Codec<PotionContents> CODEC = POTION_CODEC.xmap(PotionContents::new, c -> c.potion().orElseThrow());
    /**
     * One varint, minus one for no potion; vanilla's stream form also carries the colour and
     * effect list, so the bytes differ.
     */
    public static final StreamCodec<ByteBuf, PotionContents> STREAM_CODEC = ByteBufCodecs.VAR_INT.map(
            id -> id < 0 ? EMPTY : new PotionContents(BuiltInRegistries.POTION.wrapAsHolder(BuiltInRegistries.POTION.byId(id))),
            c -> c.potion().map(p -> BuiltInRegistries.POTION.getId(p.value())).orElse(-1));

    public PotionContents(Holder<Potion> potion) { this(Optional.of(potion)); }

    public boolean is(Holder<Potion> other) { return potion.isPresent() && potion.get().value() == other.value(); }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }
}

// Stand-in for Minecraft's RegistryFriendlyByteBuf: a FriendlyByteBuf for the registries' codecs (here they write entries by id, so the registries are not kept).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        super(source);
    }
}

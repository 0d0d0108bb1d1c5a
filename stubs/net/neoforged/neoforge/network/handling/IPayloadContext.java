// Stand-in for NeoForge's IPayloadContext: only what EvmeLia calls, plain but working.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** What a payload handler knows about the delivery. */
public interface IPayloadContext {
    /** On the server the sending player; on the client the local player. */
    Player player();
}

// Stand-in for Minecraft's AbstractClientPlayer: a player in the client's level, drawn with a skin model.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public PlayerSkin.Model skinModel = PlayerSkin.Model.WIDE;

    protected AbstractClientPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}

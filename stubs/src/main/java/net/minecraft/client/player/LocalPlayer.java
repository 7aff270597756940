// Stand-in for the game's locally controlled player.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, int id) { super(level, id); }
    @Override public boolean isLocalPlayer() { return true; }
}

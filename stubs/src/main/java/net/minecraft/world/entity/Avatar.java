// Stand-in for the game's avatar: the common base of players that the renderer draws.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Avatar extends Entity {
    public Avatar(Level level, int id) { super(level, id); }
}

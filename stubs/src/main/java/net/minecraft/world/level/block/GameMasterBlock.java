// Stand-in for the game's marker of blocks that only game masters may use.
package net.minecraft.world.level.block;

public interface GameMasterBlock {}

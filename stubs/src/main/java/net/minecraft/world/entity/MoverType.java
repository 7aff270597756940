// Stand-in for the game's move causes.
package net.minecraft.world.entity;

public enum MoverType { SELF }

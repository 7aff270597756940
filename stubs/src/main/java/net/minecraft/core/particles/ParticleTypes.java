// Stand-in for the game's particle types, named as the level records them.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final String PORTAL = "portal", END_ROD = "end_rod", CLOUD = "cloud";
    private ParticleTypes() {}
}

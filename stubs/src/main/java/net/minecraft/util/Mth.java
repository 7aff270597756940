// Stand-in for the game's math helpers.
package net.minecraft.util;

public final class Mth {
    public static float lerp(float delta, float a, float b) { return a + delta * (b - a); }
    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static float wrapDegrees(float degrees) { float f = degrees % 360; return f >= 180 ? f - 360 : f < -180 ? f + 360 : f; }
    public static float rotLerp(float delta, float a, float b) { return a + delta * wrapDegrees(b - a); }
    private Mth() {}
}

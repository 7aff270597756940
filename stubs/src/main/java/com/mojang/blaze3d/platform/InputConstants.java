// Stand-in for the game's input constants.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_N = 78, KEY_O = 79, KEY_Y = 89;
    public enum Type { KEYBOARD }
    private InputConstants() {}
}

// Stand-in for the game's options: the vanilla movement keys, every registered mapping and the camera.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class Options {
    public final KeyMapping keyUp = key("key.forward", 87, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyDown = key("key.back", 83, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyLeft = key("key.left", 65, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyRight = key("key.right", 68, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyJump = key("key.jump", 32, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyShift = key("key.sneak", 340, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyDebugModifier = key("key.debug.modifier", 292, KeyMapping.Category.DEBUG);
    /**
     * Only these seven mappings are listed here, unlike the game's options, which hold every
     * vanilla key mapping.
     */
    public KeyMapping[] keyMappings = {keyUp, keyDown, keyLeft, keyRight, keyJump, keyShift, keyDebugModifier};
    private CameraType cameraType = CameraType.FIRST_PERSON;

    private static KeyMapping key(String name, int code, KeyMapping.Category category) { return new KeyMapping(name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYBOARD, code, category); }
    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType type) { cameraType = type; }
}

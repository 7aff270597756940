// Stand-in for the game's per-frame render state of a player.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class AvatarRenderState {
    /** The item drawn in one hand. */
    public static class HandItemState { public ItemStack item = ItemStack.EMPTY; public void clear() { item = ItemStack.EMPTY; } }
    public boolean isCrouching, isFallFlying;
    public float swimAmount, walkAnimationSpeed, bodyRot, yRot, xRot, deathTime, ageInTicks;
    public final HandItemState rightHandItemState = new HandItemState(), leftHandItemState = new HandItemState();
}

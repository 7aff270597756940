// Stand-in for the game's player model: six parts posed from the render state.
package net.minecraft.client.model.player;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerModel {
    public static class ModelPart { public float xRot, yRot, zRot; }
    public final ModelPart head = new ModelPart(), body = new ModelPart(), rightArm = new ModelPart(), leftArm = new ModelPart(), rightLeg = new ModelPart(), leftLeg = new ModelPart();

    public void setupAnim(AvatarRenderState state) {
        head.yRot = (float) Math.toRadians(state.yRot);
        head.xRot = (float) Math.toRadians(state.xRot);
        // Arms and legs swing against each other while walking.
        float swing = (float) Math.cos(state.ageInTicks * 0.6662F) * state.walkAnimationSpeed;
        rightArm.xRot = swing; leftArm.xRot = -swing; rightLeg.xRot = -1.4F * swing; leftLeg.xRot = 1.4F * swing;
    }
}

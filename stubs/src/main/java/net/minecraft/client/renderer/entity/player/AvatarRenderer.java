// Stand-in for the game's player renderer: the vanilla extract and rotation steps that the mod's mixin extends.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

public class AvatarRenderer {
    public void extractRenderState(Avatar avatar, AvatarRenderState state, float partial) {
        Player p = (Player) avatar;
        state.bodyRot = Mth.rotLerp(partial, p.yRotO, p.getYRot());
        // Head yaw is fixed at zero here, whereas the game sets it from how far the head turns
        // against the body.
        state.yRot = 0;
        state.xRot = p.getXRot();
        state.ageInTicks = p.tickCount + partial;
        state.deathTime = p.isAlive() ? 0 : p.deathTime + partial;
        state.walkAnimationSpeed = Math.min(1, (float) p.position().subtract(p.xo, p.yo, p.zo).horizontalDistance() * 4);
        boolean right = p.getMainArm() == HumanoidArm.RIGHT;
        (right ? state.rightHandItemState : state.leftHandItemState).item = p.getMainHandItem();
        (right ? state.leftHandItemState : state.rightHandItemState).item = p.getOffhandItem();
    }

    public void setupRotations(AvatarRenderState state, PoseStack poses, float bodyRot, float scale) {
        poses.rotateDegrees(Axis.YP, 180 - bodyRot);
        // A dying player falls over sideways during its first second.
        if (state.deathTime > 0) poses.rotateDegrees(Axis.ZP, Math.min(1, (float) Math.sqrt((state.deathTime - 1) / 20 * 1.6F)) * 90);
    }
}

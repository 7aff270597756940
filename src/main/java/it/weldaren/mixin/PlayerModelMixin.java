/*
 * Poses the head, arms and legs into a flying stance after the vanilla animation has been set up.
 * Each part is blended from its vanilla angle toward a flight target by the stored blend value.
 * Thrust moves the targets from a cruising pose, through a fast pose, to a super-speed pose with
 * the arms folded back.
 */
package it.weldaren.mixin;

import it.weldaren.client.FlightRenderData;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin {
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V", at = @At("TAIL"))
    private void weldaRen$pose(AvatarRenderState state, CallbackInfo ci) {
        FlightRenderData d = (FlightRenderData) state;
        float b = d.weldaRen$blend();
        if (b <= 0f) return;
        PlayerModel m = (PlayerModel) (Object) this;
        float t = d.weldaRen$thrust();
        // fast ramps from 0 at thrust 1 to 1 at thrust 2, and sup ramps from 0 at thrust 2 to 1 at
        // thrust 3; for example, thrust 2.5 gives fast 1 and sup 0.5.
        float fast = Mth.clamp(t - 1f, 0f, 1f);
        float sup = Mth.clamp(t - 2f, 0f, 1f);
        // A slow sway driven by entity age that fades out completely once fast reaches 1.
        float breathe = (float) Math.sin(state.ageInTicks * 0.09) * 0.035f * (1f - fast);
        // sin(b*pi) is 0 at blend 0 and 1 and peaks at 0.5, so the arms flare outward only
        // mid-transition.
        float flare = (float) Math.sin(b * Math.PI) * 0.6f;
        m.head.xRot = Mth.lerp(b, m.head.xRot, -1.35f - sup * 0.17f);
        // Multiplying by 1 - b removes head yaw and body tilt entirely at full blend.
        m.head.yRot *= 1f - b;
        m.body.xRot *= 1f - b;
        // Arms stretch ahead, folding back along the body at super speed.
        m.rightArm.xRot = Mth.lerp(b, m.rightArm.xRot, -2.78f - fast * 0.33f + sup * 3.25f + breathe);
        // At thrust 3 the right arm target is -2.78 - 0.33 + 3.25 = 0.14 radians, so the arms
        // swing from overhead to down along the body.
        m.leftArm.xRot = Mth.lerp(b, m.leftArm.xRot, -2.35f - fast * 0.76f + sup * 3.25f - breathe);
        m.rightArm.yRot *= 1f - b;
        m.leftArm.yRot *= 1f - b;
        m.rightArm.zRot = Mth.lerp(b, m.rightArm.zRot, 0.2f * (1f - fast) + flare);
        m.leftArm.zRot = Mth.lerp(b, m.leftArm.zRot, -0.2f * (1f - fast) - flare);
        m.rightLeg.xRot = Mth.lerp(b, m.rightLeg.xRot, 0.12f * (1f - fast) + breathe);
        m.leftLeg.xRot = Mth.lerp(b, m.leftLeg.xRot, -0.1f * (1f - fast) - breathe);
        // Spread the legs slightly, less so at higher thrust.
        m.rightLeg.zRot = Mth.lerp(b, m.rightLeg.zRot, 0.1f * (1f - fast) + 0.015f);
        m.leftLeg.zRot = Mth.lerp(b, m.leftLeg.zRot, -0.1f * (1f - fast) - 0.015f);
    }
}

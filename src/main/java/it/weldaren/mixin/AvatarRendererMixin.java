/*
 * Carries a player's flight state into rendering in two steps. At the end of render-state
 * extraction it interpolates blend, thrust and pitch between the previous and current tick values.
 * It also derives a bank angle from the latest yaw change, stores all four on the state, and damps
 * crouch, swim, elytra and walk animation in proportion to blend. While flight is active it also
 * hides the power item from whichever hand holds it. At the end of rotation setup it reads the
 * stored values back and tilts the whole body toward horizontal, so extraction must run first for
 * each frame.
 */
package it.weldaren.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import it.weldaren.WeldaRen;
import it.weldaren.client.FlightRenderData;
import it.weldaren.power.FlightState;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererMixin {
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V",
            at = @At("TAIL"))
    private void weldaRen$extract(Avatar avatar, AvatarRenderState state, float partial, CallbackInfo ci) {
        FlightRenderData data = (FlightRenderData) state;
        // Clearing first gives non-player avatars blend 0, which makes both the rotation hook and
        // the model pose hook return early.
        data.weldaRen$set(0f, 0f, 0f, 0f);
        if (!(avatar instanceof Player p)) return;

        FlightState s = FlightState.of(p);
        float blend = Mth.lerp(partial, s.previousBlend, s.blend);
        float thrust = Mth.lerp(partial, s.previousThrust, s.thrust);
        // Bank is the yaw turned since the last tick, wrapped to -180..180 and scaled by -1.4. For
        // example, a 10 degree turn gives -14, and a 20 degree turn gives -28, which is clamped to
        // -18.
        float bank = Mth.clamp(Mth.wrapDegrees(p.getYRot() - p.yRotO) * -1.4f, -18f, 18f);
        data.weldaRen$set(blend, thrust, Mth.lerp(partial, s.previousPitch, s.flightPitch), bank);

        // Each override scales with blend: at blend 0.5 walk animation speed is halved and body
        // rotation moves halfway toward the interpolated flight yaw.
        if (blend > 0f) {
            state.isCrouching = false;
            state.swimAmount = 0f;
            state.isFallFlying = false;
            state.walkAnimationSpeed *= 1f - blend;
            state.bodyRot = Mth.rotLerp(blend, state.bodyRot, Mth.rotLerp(partial, s.previousYaw, s.flightYaw));
            // yRot is scaled toward zero as blend rises and reaches zero at full blend.
            state.yRot *= 1f - blend;
        }

        // While flying, hide the power item in whichever hand holds it; other
        // held items are left as they are.
        if (s.active) {
            if (p.getMainHandItem().is(WeldaRen.POWER.get())) {
                // The main hand is drawn on the right only when the main arm is right; otherwise
                // left and right are swapped, and the offhand check below mirrors this.
                if (p.getMainArm() == HumanoidArm.RIGHT) state.rightHandItemState.clear();
                else state.leftHandItemState.clear();
            }
            if (p.getOffhandItem().is(WeldaRen.POWER.get())) {
                if (p.getMainArm() == HumanoidArm.RIGHT) state.leftHandItemState.clear();
                else state.rightHandItemState.clear();
            }
        }
    }

    @Inject(method = "setupRotations(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;FF)V",
            at = @At("TAIL"))
    private void weldaRen$rotate(AvatarRenderState state, PoseStack poses, float bodyRot, float scale, CallbackInfo ci) {
        FlightRenderData d = (FlightRenderData) state;
        float blend = d.weldaRen$blend();
        // Skipped when not blending or while the death animation runs, so that pose is left
        // untouched.
        if (blend <= 0f || state.deathTime > 0f) return;
        // Translating up, rotating and translating back pivots the body about a point 0.9 units
        // above its origin instead of its feet.
        poses.translate(0.0, 0.9, 0.0);
        // At full blend and pitch 0 this rotates -90 degrees about X, laying the body level.
        // Flight pitch is subtracted from that angle, and blend scales the whole result.
        poses.rotateDegrees(Axis.XP, blend * (-90f - d.weldaRen$pitch()));
        poses.rotateDegrees(Axis.ZP, blend * d.weldaRen$bank());
        poses.translate(0.0, -0.9, 0.0);
    }
}

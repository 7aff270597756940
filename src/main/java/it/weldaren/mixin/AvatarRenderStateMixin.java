/*
 * Adds four flight values to each avatar render state, so that data extracted from the player once
 * per frame can reach the later rotation and model-pose steps. The values change only through the
 * set method, and the four getters read them back unchanged.
 */
package it.weldaren.mixin;

import it.weldaren.client.FlightRenderData;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(AvatarRenderState.class)
public abstract class AvatarRenderStateMixin implements FlightRenderData {
    @Unique private float weldaRen$blend;
    @Unique private float weldaRen$thrust;
    @Unique private float weldaRen$pitch;
    @Unique private float weldaRen$bank;

    @Override public float weldaRen$blend() { return weldaRen$blend; }
    @Override public float weldaRen$thrust() { return weldaRen$thrust; }
    @Override public float weldaRen$pitch() { return weldaRen$pitch; }
    @Override public float weldaRen$bank() { return weldaRen$bank; }
    /**
     * Writes all four values in one call. The renderer mixin calls this with zeros before it fills
     * the values, so avatars that are not players end up with blend 0.
     */
    @Override public void weldaRen$set(float blend, float thrust, float pitch, float bank) {
        weldaRen$blend = blend;
        weldaRen$thrust = thrust;
        weldaRen$pitch = pitch;
        weldaRen$bank = bank;
    }
}

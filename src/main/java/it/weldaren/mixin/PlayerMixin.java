/*
 * Gives every player its own flight state and, while that state is active, replaces the player's
 * normal movement with the flight physics. Other code reaches the state through the PowerHolder
 * accessor.
 */
package it.weldaren.mixin;

import it.weldaren.flight.FlightPhysics;
import it.weldaren.power.FlightState;
import it.weldaren.power.PowerHolder;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin implements PowerHolder {
    /**
     * Created with the player and never reassigned, so the accessor always returns the same
     * object.
     */
    @Unique private final FlightState weldaRen$flight = new FlightState();

    @Override public FlightState weldaRen$state() { return weldaRen$flight; }

    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void weldaRen$travel(Vec3 input, CallbackInfo ci) {
        Player p = (Player) (Object) this;
        // Inactive flight, dead players and passengers fall through to vanilla travel. Otherwise,
        // cancelling after the flight physics skips vanilla movement for this tick.
        if (!weldaRen$flight.active || !p.isAlive() || p.isPassenger()) return;
        FlightPhysics.travel(p);
        ci.cancel();
    }
}

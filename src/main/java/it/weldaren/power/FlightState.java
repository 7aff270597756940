/*
 * Holds one player's flight-power state: the on/off and speed-mode flags, the flight abilities to
 * put back afterwards, speed settings, tracked position and velocity, and helpers that pick the
 * current target speed.
 */
package it.weldaren.power;

import it.weldaren.destruction.DestructionWindow;
import it.weldaren.effect.SonicBoomTracker;
import it.weldaren.flight.MovementBudget;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class FlightState {
    public boolean active, fast, superSpeed, oldMayFly, oldFlying, oldNoGravity;
    public int input, lastInputTick, nextToggle;
    public double normalSpeed = 0.6, fastSpeed = 1.8, superMultiplier = 1.8, acceleration = 0.16;
    public final SonicBoomTracker sonicBoom = new SonicBoomTracker();
    public final MovementBudget movementBudget = new MovementBudget();
    public final DestructionWindow destruction = new DestructionWindow();
    public boolean destructionWasActive;
    public Vec3 velocity = Vec3.ZERO, lastPosition = Vec3.ZERO;
    public float blend;
    public float previousBlend;
    public float thrust;
    public float previousThrust;
    public float flightYaw;
    public float previousYaw;
    public float flightPitch;
    public float previousPitch;

    /**
     * Reaches the state by casting the player to PowerHolder.
     */
    public static FlightState of(Player player) { return ((PowerHolder) player).weldaRen$state(); }
    public double superMaximum() { return fastSpeed * superMultiplier; }
    /**
     * Super speed wins over fast; with the field defaults the super cap is 1.8 × 1.8 = 3.24.
     */
    public double targetSpeed() { return superSpeed ? superMaximum() : fast ? fastSpeed : normalSpeed; }
}

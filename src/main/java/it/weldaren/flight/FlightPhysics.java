/*
 * Replaces player movement while flying with the power. travel clears fall distance on both sides,
 * but only the local client player computes motion. It eases FlightState's velocity toward the
 * input direction times the target speed, moves in capped steps, then stores the distance actually
 * covered as the new velocity.
 */
package it.weldaren.flight;

import it.weldaren.power.FlightState;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class FlightPhysics {
    public static void travel(Player player) {
        FlightState state = FlightState.of(player);
        player.fallDistance = 0;
        if (!player.level().isClientSide()) return;
        if (!player.isLocalPlayer()) return;
        Vec3 desired = FlightMath.direction(player.getYRot(), player.getXRot(), state.input);
        Vec3 target = desired.scale(state.targetSpeed());
        // With no input the rate is at least .24, so slowing to a stop is never slower than that.
        double acceleration = desired.lengthSqr() == 0 ? Math.max(.24, state.acceleration) : state.acceleration;
        Vec3 delta = FlightMath.accelerate(state.velocity, target, acceleration);
        // Move in small steps so loaded-chunk and world-border checks apply along the path.
        int steps = Math.max(1, (int) Math.ceil(delta.length() / .25));
        Vec3 step = delta.scale(1d / steps);
        Vec3 start = player.position();
        for (int index = 0; index < steps; index++) {
            Vec3 next = player.position().add(step);
            if (!player.level().hasChunkAt(BlockPos.containing(next))
                    || !player.level().getWorldBorder().isWithinBounds(BlockPos.containing(next))) break;
            player.move(MoverType.SELF, step);
        }
        // Measured from the real position, so collisions or an early break shrink the stored
        // velocity instead of letting it build up.
        state.velocity = player.position().subtract(start);
        player.setDeltaMovement(state.velocity);
        player.setOnGround(false);
        player.setSprinting(false);
    }

    private FlightPhysics() {}
}

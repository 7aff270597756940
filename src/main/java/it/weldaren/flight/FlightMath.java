package it.weldaren.flight;

import net.minecraft.world.phys.Vec3;

public final class FlightMath {
    /**
     * Unit vector for CosmicClient's input bits (forward 1, back 2, left 4, right 8, jump 16,
     * sneak 32), or zero when no key or only opposing keys are down. Forward and back follow the
     * look; left and right stay level; jump and sneak are straight up and down.
     */
    public static Vec3 direction(float yaw, float pitch, int input) {
        double y = Math.toRadians(yaw);
        Vec3 forward = Vec3.directionFromRotation(pitch, yaw);
        Vec3 left = new Vec3(Math.cos(y), 0, Math.sin(y));
        Vec3 sum = Vec3.ZERO;
        if ((input & 1) != 0) sum = sum.add(forward);
        if ((input & 2) != 0) sum = sum.subtract(forward);
        if ((input & 4) != 0) sum = sum.add(left);
        if ((input & 8) != 0) sum = sum.subtract(left);
        if ((input & 16) != 0) sum = sum.add(0, 1, 0);
        if ((input & 32) != 0) sum = sum.subtract(0, 1, 0);
        return sum.normalize();
    }

    /**
     * Moves velocity toward target by at most acceleration, landing on the target when it is
     * nearer than that.
     */
    public static Vec3 accelerate(Vec3 velocity, Vec3 target, double acceleration) {
        Vec3 difference = target.subtract(velocity);
        return difference.length() <= acceleration ? target : velocity.add(difference.normalize().scale(acceleration));
    }

    private FlightMath() {}
}

/*
 * Unit tests for the rule classes with no game loop: FlightMath's direction and acceleration,
 * OrientedVolume's basis and block set, MovementBudget's credit and averaging, DestructionWindow's
 * timings and SonicBoomTracker's boom rule. assertVec and dot are local helpers, so vectors
 * compare per component within 1e-6.
 */
package it.weldaren;

import static org.junit.jupiter.api.Assertions.*;

import it.weldaren.destruction.DestructionWindow;
import it.weldaren.destruction.OrientedVolume;
import it.weldaren.effect.SonicBoomTracker;
import it.weldaren.flight.FlightMath;
import it.weldaren.flight.MovementBudget;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The rules under flight, booms and destruction. */
class RulesTest {
    static void assertVec(double x, double y, double z, Vec3 v) {
        assertEquals(x, v.x, 1e-6, "x of " + v); assertEquals(y, v.y, 1e-6, "y of " + v); assertEquals(z, v.z, 1e-6, "z of " + v);
    }

    static double dot(Vec3 a, Vec3 b) { return a.x * b.x + a.y * b.y + a.z * b.z; }

    /**
     * Yaw 0 looks +z; at yaw 90 the look is -x, so back gives +x; pitch 90 looks straight down.
     * Left is (cos yaw, 0, sin yaw), level whatever the pitch, so at yaw 0 it is +x and right is
     * -x; jump and sneak are straight up and down at any facing. No bits, or all four horizontal
     * ones, sum to zero, which normalizes to zero.
     */
    @Test void directionFollowsFacingAndInputBits() {
        assertVec(0, 0, 1, FlightMath.direction(0, 0, 1));
        assertVec(1, 0, 0, FlightMath.direction(90, 0, 2));
        assertVec(0, -1, 0, FlightMath.direction(0, 90, 1));
        assertVec(1, 0, 0, FlightMath.direction(0, 30, 4));
        assertVec(-1, 0, 0, FlightMath.direction(0, 30, 8));
        assertVec(0, 1, 0, FlightMath.direction(123, 40, 16));
        assertVec(0, -1, 0, FlightMath.direction(123, 40, 32));
        assertVec(0, 0, 0, FlightMath.direction(0, 0, 0));
        assertVec(0, 0, 0, FlightMath.direction(0, 0, 1 | 2 | 4 | 8));
        // Three bits still give a unit vector because the sum is normalized.
        assertEquals(1, FlightMath.direction(30, 45, 1 | 8 | 16).length(), 1e-9);
    }

    @Test void accelerateStepsTowardTheTargetAndLandsOnIt() {
        assertVec(0, 0, .16, FlightMath.accelerate(Vec3.ZERO, new Vec3(0, 0, .6), .16));
        assertVec(0, 0, .6, FlightMath.accelerate(new Vec3(0, 0, .5), new Vec3(0, 0, .6), .16));
        assertVec(.3, 0, 0, FlightMath.accelerate(new Vec3(.5, 0, 0), Vec3.ZERO, .2));
    }

    /**
     * Direction (0, 0, 3) normalizes to +z, right is +z × +y = (-1, 0, 0) and up is right ×
     * forward = (0, 1, 0); from center (.5, 64.5, .5) the steps land on x -2..2, y 62..66 and z
     * 1..5, all distinct, so exactly 125.
     */
    @Test void volumeHoldsEachBlockOnceAheadAndSpansItsRing() {
        Vec3 center = new Vec3(.5, 64.5, .5);
        var blocks = OrientedVolume.at(center, new Vec3(0, 0, 3)).blocks();
        assertEquals(125, blocks.size());
        for (BlockPos p : blocks) assertTrue(p.z() >= 1 && p.z() <= 5 && Math.abs(p.x()) <= 2 && Math.abs(p.y() - 64) <= 2, p.toString());
        // A slanted direction still yields at most 125 distinct blocks, all ahead.
        var slanted = OrientedVolume.at(center, new Vec3(1, 1, 1)).blocks();
        // Slanted axes make some steps round into the same block, so the set shrinks but stays
        // above 100.
        assertTrue(slanted.size() <= 125 && slanted.size() > 100);
        for (BlockPos p : slanted) assertTrue(dot(Vec3.atCenterOf(p).subtract(center), new Vec3(1, 1, 1)) > 0, p.toString());
        // Straight up has no level right, so OrientedVolume falls back to (-1, 0, 0) and up
        // becomes (0, 0, -1); all three cases must still be orthonormal, and assertSame checks
        // that the record keeps the given center instance.
        for (Vec3 d : new Vec3[]{new Vec3(0, 0, 1), new Vec3(0, 1, 0), new Vec3(2, -1, .5)}) {
            OrientedVolume v = OrientedVolume.at(center, d);
            Vec3 f = d.normalize();
            assertEquals(1, v.right().length(), 1e-9); assertEquals(1, v.up().length(), 1e-9);
            assertEquals(0, dot(v.right(), f), 1e-9); assertEquals(0, dot(v.up(), f), 1e-9); assertEquals(0, dot(v.up(), v.right()), 1e-9);
            assertSame(center, v.center());
        }
    }

    /**
     * After reset(1) a 4.04 move fits, then 1.1 does not while 1 does, so the burst is spent and
     * the next tick allows at least 1 but less than 1.1; NaN and negative distances are refused.
     */
    @Test void movementBudgetAllowsBurstsRefillsAndAverages() {
        MovementBudget b = new MovementBudget();
        b.reset(1);
        assertTrue(b.accept(4.04, 1));
        assertFalse(b.accept(1.1, 1));
        assertTrue(b.accept(1, 1));
        assertFalse(b.accept(Double.NaN, 1));
        assertFalse(b.accept(-1, 1));
        // After a fresh reset, 5 is refused and 4 then fits, which shows that a refused move
        // leaves the credit untouched.
        b.reset(1);
        assertFalse(b.accept(5, 1));
        assertTrue(b.accept(4, 1), "a refused move spends no credit");
        // averageSpeed gives 1, then (1 + 3) / 2 = 2; after nine samples of 5 the early 1 and 3 no
        // longer count and the result is 5.
        assertEquals(1, b.averageSpeed(1), 1e-9);
        assertEquals(2, b.averageSpeed(3), 1e-9);
        for (int i = 0; i < 8; i++) b.averageSpeed(5);
        assertEquals(5, b.averageSpeed(5), 1e-9);
    }

    @Test void destructionWindowRunsThenRecharges() {
        // activate(100, 60, 200) opens at 100 for 60 ticks, so the window is active through 159
        // and activeTicks(150) leaves 10. While the window is active cooldownTicks gives the whole
        // 200; once it closes it counts down to readyAt, 100 + 60 + 200 = 360, so it reads 150 at
        // 210 and activation at 359 is refused.
        DestructionWindow w = new DestructionWindow();
        assertTrue(w.activate(100, 60, 200));
        assertTrue(w.active(159)); assertFalse(w.active(160));
        assertEquals(10, w.activeTicks(150));
        assertEquals(200, w.cooldownTicks(120));
        assertEquals(150, w.cooldownTicks(210));
        assertEquals(360, w.readyAt());
        assertFalse(w.activate(359, 60, 200));
        // pulse fires on every second tick from the start, at 100 and 102 but not 101, and not at
        // all once the window has closed at 160.
        assertTrue(w.pulse(100, 2)); assertFalse(w.pulse(101, 2)); assertTrue(w.pulse(102, 2)); assertFalse(w.pulse(160, 2));
        assertTrue(w.activate(360, 60, 200));
        // Cancelling at 370, inside the window opened at 360, ends it and restarts the full 200
        // from 370, giving 570; a later cancel at 400 finds no open window. restoreCooldown clamps
        // -5 to 0, after which activation works at tick 1.
        w.cancel(370);
        assertFalse(w.active(370));
        assertEquals(570, w.readyAt());
        w.cancel(400);
        assertEquals(570, w.readyAt(), "cancel outside the window changes nothing");
        w.restoreCooldown(-5);
        assertEquals(0, w.readyAt());
        assertTrue(w.activate(1, 20, 20));
    }

    /**
     * update takes two mode flags (the second is set for super speed), the current speed, then the
     * fast and super top speeds; it returns 1 for a fast boom, 2 for a super boom and 0 otherwise.
     * The third tick in a row near top speed booms, with 1.79 counting as near 1.8, and a NaN
     * speed restarts the count.
     */
    @Test void sonicBoomPlaysOncePerEntryAfterThreeTicksNearTopSpeed() {
        SonicBoomTracker t = new SonicBoomTracker();
        assertEquals(0, t.update(true, false, 1.8, 1.8, 3.24));
        assertEquals(0, t.update(true, false, 1.8, 1.8, 3.24));
        assertEquals(1, t.update(true, false, 1.79, 1.8, 3.24));
        for (int i = 0; i < 5; i++) assertEquals(0, t.update(true, false, 1.8, 1.8, 3.24), "once per entry");
        t.update(true, false, 1.8, 1.8, 3.24); t.update(true, false, Double.NaN, 1.8, 3.24);
        assertEquals(0, t.update(true, false, 1.8, 1.8, 3.24), "NaN restarts the count");
        assertEquals(0, t.update(true, true, 3.24, 1.8, 3.24));
        t.update(true, true, 3.24, 1.8, 3.24);
        // 3.3 is within 105 % of 3.24 (up to 3.402), so the third super tick gives 2.
        assertEquals(2, t.update(true, true, 3.3, 1.8, 3.24));
        for (int i = 0; i < 4; i++) assertEquals(0, t.update(true, false, 1.8, 1.8, 3.24), "no fast boom after super until the mode drops to 0");
        // Only a tick with the first flag false re-arms the fast boom; three fast ticks after it
        // boom again.
        t.update(false, false, 0, 1.8, 3.24);
        t.update(true, false, 1.8, 1.8, 3.24); t.update(true, false, 1.8, 1.8, 3.24);
        assertEquals(1, t.update(true, false, 1.8, 1.8, 3.24));
        // reset clears the count; two ticks at 1.8, then 1.9, which is above 105 % of 1.8 (1.89),
        // give no boom.
        t.reset();
        t.update(true, false, 1.8, 1.8, 3.24); t.update(true, false, 1.8, 1.8, 3.24);
        assertEquals(0, t.update(true, false, 1.9, 1.8, 3.24), "1.9 is above 105% of 1.8");
    }
}

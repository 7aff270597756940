/*
 * Checks flight as played: held movement keys make the client accelerate along FlightMath's
 * direction while the server follows, small steps stop at blocks, unloaded chunks and the border,
 * and the server's movement budget pulls back oversized moves. Double taps and the super key raise
 * top speed and set off booms, every way out of flight clears the abilities, and speeds come from
 * the server config.
 */
package it.weldaren;

import static org.junit.jupiter.api.Assertions.*;

import it.weldaren.client.CosmicClient;
import it.weldaren.network.PowerNetwork;
import it.weldaren.power.FlightState;
import it.weldaren.power.PowerService;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class FlightTest {
    /**
     * Speed rises .16 per tick toward .6: .16, .32, .48, then FlightMath.accelerate lands on .6
     * because the last gap of .12 is under .16, so six ticks already hold the cap.
     */
    @Test void flyingAcceleratesAlongTheLookAndBrakes() {
        Play play = Play.flying();
        LocalPlayer me = play.host.mc.player;
        play.hold(play.host.mc.options.keyUp, true);
        play.ticks(1);
        assertEquals(.16, me.getDeltaMovement().z, 1e-6);
        play.ticks(5);
        assertEquals(.6, me.getDeltaMovement().z, 1e-6);
        assertEquals(me.getZ(), play.player.getZ(), 1e-9, "the server follows the client");
        play.hold(play.host.mc.options.keyUp, false);
        // At yaw 90 with sneak the target is straight down; x stays 0 because neither the old
        // velocity along z nor the target has an x part, and 12 ticks cover the .85 gap between
        // (0, 0, .6) and (0, -.6, 0) at .16 a tick.
        me.setRot(90, 0);
        play.hold(play.host.mc.options.keyShift, true);
        play.ticks(12);
        assertEquals(-.6, me.getDeltaMovement().y, 1e-6);
        assertEquals(0, me.getDeltaMovement().x, 1e-6);
        assertTrue(me.fallDistance < 1 && play.player.fallDistance == 0, "no fall distance builds up");
        play.hold(play.host.mc.options.keyShift, false);
        play.hold(play.host.mc.options.keyLeft, true);
        play.ticks(6);
        // FlightMath's left vector at yaw 90 is (cos 90, 0, sin 90), that is (0, 0, 1).
        assertEquals(.6, me.getDeltaMovement().z, 1e-6, "left of yaw 90 is +z");
    }

    @Test void smallStepsStopAtSolidBlocksUnloadedChunksAndTheBorder() {
        Play play = Play.flying();
        LocalPlayer me = play.host.mc.player;
        // With loaded chunks 0 and border size 10, flying +z stops between z 4 and 5.
        play.host.level.loadedChunks = 0;
        play.host.level.getWorldBorder().size = 10;
        play.hold(play.host.mc.options.keyUp, true);
        play.ticks(20);
        assertTrue(me.getZ() > 4 && me.getZ() < 5, "stopped at the border: " + me.getZ());
        // Yaw -90 points +x; the stone at (9, 64, 4) lies in the row the player reached, and after
        // moving to x 12 the next stop comes before x 16, the edge the test names as the unloaded
        // chunk.
        me.setRot(-90, 0);
        play.host.level.getWorldBorder().size = 1000;
        play.host.level.setBlock(new net.minecraft.core.BlockPos(9, 64, 4), host.Host.BLOCKS.get("stone").defaultBlockState());
        play.ticks(20);
        assertTrue(me.getX() > 8 && me.getX() < 9, "stopped at the stone: " + me.getX());
        me.setPos(12, 64, 4.5);
        play.ticks(20);
        assertTrue(me.getX() > 15 && me.getX() < 16, "stopped at the unloaded chunk: " + me.getX());
    }

    @Test void serverPullsBackAMoveOverTheBudgetAndDropsSpeedWithoutInput() {
        Play play = Play.flying();
        // The jump to z 40 is far over the few blocks a tick that RulesTest's MovementBudget
        // accepts, so the server keeps z .5 and teleports the client back.
        play.ticks(2);
        play.host.mc.player.setPos(.5, 64, 40);
        play.ticks(1);
        assertEquals(.5, play.player.getZ(), 1e-9);
        assertEquals(.5, play.host.mc.player.getZ(), 1e-9, "the teleport reached the client");

        // A second player driven only through PowerService.action: the action with 0 turns flight
        // on and the one with 2 super speed, as the assertions read. Without any movement input
        // super speed holds for 14 ticks, and super and fast are both off on the 15th.
        ServerPlayer other = play.host.join();
        play.host.give(other, WeldaRen.POWER.get());
        PowerService.action(other, new PowerNetwork.Action(0, 0, false));
        play.ticks(6);
        PowerService.action(other, new PowerNetwork.Action(2, 0, false));
        assertTrue(FlightState.of(other).superSpeed);
        play.ticks(14);
        assertTrue(FlightState.of(other).superSpeed);
        play.ticks(1);
        assertFalse(FlightState.of(other).superSpeed || FlightState.of(other).fast);
    }

    @Test void doubleTapTurnsFastOnAndTheSuperKeyToggles() throws InterruptedException {
        Play play = Play.flying();
        var forward = play.host.mc.options.keyUp;
        // These taps run with no sleep, so they land well under 40 ms apart and count as one
        // press; the next pair is 300 ms apart, over the 250 ms limit, while Play.doubleTap's 80
        // ms gap falls between.
        play.hold(forward, true); play.ticks(1); play.hold(forward, false); play.ticks(1); play.hold(forward, true); play.ticks(1);
        assertFalse(FlightState.of(play.player).fast, "taps under 40 ms apart are one press");
        play.hold(forward, false); play.ticks(1); Thread.sleep(300); play.hold(forward, true); play.ticks(1);
        assertFalse(FlightState.of(play.player).fast, "taps over 250 ms apart are not a double tap");
        play.hold(forward, false); play.ticks(1);
        play.doubleTap();
        assertTrue(FlightState.of(play.player).fast);
        // Fast top speed is 1.8 and super 3.24, which is 1.8 times 1.8; at fast speed the field of
        // view widens past 1.05.
        play.ticks(15);
        assertEquals(1.8, play.host.mc.player.getDeltaMovement().length(), 1e-6);
        play.host.render();
        assertTrue(play.host.fov > 1.05, "the view widens with speed: " + play.host.fov);
        play.press(CosmicClient.SUPER);
        play.ticks(12);
        assertTrue(FlightState.of(play.player).superSpeed);
        assertEquals(3.24, play.host.mc.player.getDeltaMovement().length(), 1e-6);
        play.hold(forward, false); play.ticks(1);
        assertTrue(FlightState.of(play.player).fast, "super speed keeps fast on");
        // Fast outlives the released forward key only while super speed is on; once the super key
        // turns it off, fast ends on the next tick.
        play.ticks(6); play.press(CosmicClient.SUPER); play.ticks(1);
        assertFalse(FlightState.of(play.player).superSpeed);
        assertFalse(FlightState.of(play.player).fast, "releasing forward ends fast");
    }

    /**
     * One boom per mode: 30 ticks at super top speed give a single super_boom at volume 7, a
     * 96-particle cloud shockwave on the client and an end_rod trail on the server; with
     * shockwaves off, a fast boom plays at volume 5 and no cloud is drawn.
     */
    @Test void topSpeedBoomsOncePerModeWithAShockwave() throws InterruptedException {
        Play play = Play.flying();
        play.hold(play.host.mc.options.keyUp, true);
        play.ticks(6);
        play.press(CosmicClient.SUPER);
        play.ticks(30);
        assertEquals(java.util.List.of("weldaren:super_boom volume 7.0"), play.host.level.sounds);
        assertEquals(96, play.host.mc.level.particles.get("cloud"));
        assertTrue(play.host.level.particles.get("end_rod") > 24, "a trail follows");
        Play fast = Play.flying();
        // The option is set after the second Play has started flying but before its double tap, so
        // it applies to flight already under way.
        PowerConfig.SHOCKWAVES.set("false");
        fast.doubleTap();
        fast.ticks(30);
        assertEquals(java.util.List.of("weldaren:sonic_boom volume 5.0"), fast.host.level.sounds);
        assertNull(fast.host.mc.level.particles.get("cloud"), "no shockwave drawn with the option off");
    }

    @Test void flightEndsSafelyOnEveryWayOut() {
        // Each way out gets a fresh flying player; dropping the item is only noticed on the next
        // tick, hence the extra tick, while the other four act at once.
        for (String way : new String[]{"die", "logout", "craft", "dimension", "drop"}) {
            Play play = Play.flying();
            ServerPlayer p = play.player;
            switch (way) {
                case "die" -> play.host.die(p);
                case "logout" -> play.host.logout(p);
                case "craft" -> play.host.craft(p);
                case "dimension" -> play.host.changeDimension(p);
                default -> { play.host.give(p, null); play.ticks(1); }
            }
            assertFalse(FlightState.of(p).active, way);
            assertFalse(p.getAbilities().mayfly || p.getAbilities().flying || p.isNoGravity(), way);
        }
        Play play = Play.flying();
        // Creative mode lets a player fly anyway, so ending the power by crafting must leave
        // mayfly true.
        play.player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        play.host.craft(play.player);
        assertTrue(play.player.getAbilities().mayfly, "creative keeps mayfly");

        // Flight data left behind when stop never ran is put back on respawn.
        play = new Play();
        // No flight was started here, so only the persisted flag can tell respawn to clear mayfly
        // and flying.
        play.player.getAbilities().mayfly = play.player.getAbilities().flying = true;
        play.player.getPersistentData().putBoolean("weldaren:restore", true);
        play.host.die(play.player);
        ServerPlayer back = play.host.respawn(play.player);
        assertFalse(back.getAbilities().mayfly || back.getAbilities().flying);
    }

    @Test void flightSpeedsComeFromTheServerConfigAtStart() throws InterruptedException {
        Play play = new Play();
        // FAST is set before the toggle, so the fast speed becomes 2.5 instead of the 1.8 the
        // other tests see.
        PowerConfig.FAST.set("2.5");
        play.host.give(play.player, WeldaRen.POWER.get());
        play.press(CosmicClient.TOGGLE);
        play.ticks(1);
        play.doubleTap();
        play.ticks(30);
        assertEquals(2.5, play.host.mc.player.getDeltaMovement().length(), 1e-6);
    }
}

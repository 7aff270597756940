/*
 * Checks what clients see: flight state reaches other clients on each change and when someone
 * joins, the body tilts flat with banking and arm poses, the held item hides, the camera follows
 * the item, and key conflicts are reported in chat.
 */
package it.weldaren;

import static org.junit.jupiter.api.Assertions.*;

import it.weldaren.client.CosmicClient;
import it.weldaren.client.FlightRenderData;
import it.weldaren.network.PowerNetwork;
import it.weldaren.power.FlightState;
import it.weldaren.power.PowerService;

import host.Host;

import net.minecraft.client.CameraType;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ViewTest {
    @Test void othersSeeFlightOnJoiningAndAfterEachSync() {
        Play play = new Play();
        ServerPlayer other = play.host.join();
        play.host.give(other, WeldaRen.POWER.get());
        // The action's result shows at once on the other player's client-side entity, and it still
        // reads active there after the local player leaves and a new one joins.
        PowerService.action(other, new PowerNetwork.Action(0, 0, false));
        assertTrue(FlightState.of(play.host.client(other)).active);
        play.host.logout(play.player);
        play.host.join();
        assertTrue(FlightState.of(play.host.client(other)).active, "the joiner got the snapshot");
    }

    @Test void renderLaysTheBodyFlatBanksPosesAndHidesTheItem() {
        Play play = new Play();
        play.host.give(play.player, WeldaRen.POWER.get());
        // One tick puts the item in hand before the first render, so the idle frame shows tilt 0
        // with the item held.
        play.ticks(1);
        Host.Frame idle = play.host.render().get(0);
        assertFalse(idle.state().rightHandItemState.item.isEmpty());
        assertEquals(0, idle.pose().tilt(), 1e-3);
        play.press(CosmicClient.TOGGLE);
        // Five ticks into flight the tilt is only part of the way, between 30 and 80; four more
        // reach the full 90.
        play.ticks(5);
        float easing = play.host.render().get(0).pose().tilt();
        assertTrue(easing > 30 && easing < 80, "eased in: " + easing);
        play.ticks(4);
        Host.Frame flat = play.host.render().get(0);
        assertEquals(90, flat.pose().tilt(), 1e-3);
        assertTrue(flat.state().rightHandItemState.item.isEmpty(), "the item is hidden while flying");
        assertEquals(-2.78, flat.model().rightArm.xRot, .04);
        // Turning 20 degrees gives a bank of -18 on the render state, read through
        // FlightRenderData.
        play.host.mc.player.setRot(play.host.mc.player.getYRot() + 20, 0);
        assertEquals(-18, ((FlightRenderData) play.host.render().get(0).state()).weldaRen$bank(), 1e-3);
        play.ticks(6);
        // After the super key and 20 ticks at super speed, the right arm's pitch changes from
        // about -2.78 to .14.
        play.press(CosmicClient.SUPER);
        play.ticks(20);
        assertEquals(.14, play.host.render().get(0).model().rightArm.xRot, 1e-3, "arms fold back at super speed");
        // One tick after death the expected tilt is 90 times the square root of 1.6/20, about 25.5
        // degrees, with no flight tilt added.
        play.host.die(play.player);
        play.ticks(1);
        // Only the vanilla fall of a dying player, not the flight tilt still fading out.
        assertEquals(90 * Math.sqrt(1.6 / 20), play.host.render().get(0).pose().tilt(), 1e-3);
    }

    @Test void cameraGoesThirdPersonWithTheItemAndBack() {
        Play play = new Play();
        // Starting in third-person front shows the camera switches to third-person back with the
        // item and returns to the earlier type, not first person, once the item is gone.
        play.host.mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        play.host.give(play.player, WeldaRen.POWER.get());
        play.ticks(1);
        assertEquals(CameraType.THIRD_PERSON_BACK, play.host.mc.options.getCameraType());
        play.host.give(play.player, null);
        play.ticks(1);
        assertEquals(CameraType.THIRD_PERSON_FRONT, play.host.mc.options.getCameraType());
    }

    @Test void keyConflictsAreReportedOnceUntilTheyReturn() {
        Play play = new Play();
        // Toggle is bound to the code the test reports as key.forward, so it conflicts, while the
        // break key's new code gives no report. Over 120 ticks only one message appears; moving
        // toggle away for 40 ticks clears the report, so binding it back for 40 ticks sends a
        // second message.
        CosmicClient.TOGGLE.key = 87;
        CosmicClient.BREAK.key = 292;
        play.ticks(120);
        assertEquals("[Toggle Flight shares its key with key.forward]", play.host.mc.player.chat.toString());
        CosmicClient.TOGGLE.key = 14;
        play.ticks(40);
        CosmicClient.TOGGLE.key = 87;
        play.ticks(40);
        assertEquals(2, play.host.mc.player.chat.size());
    }
}

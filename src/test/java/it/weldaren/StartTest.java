/*
 * Checks what constructing the host and loading the mod register, and the toggle key's full path:
 * the server's check for the item, the abilities it sets, the overlay message and the state
 * snapshot sent to the client.
 */
package it.weldaren;

import static org.junit.jupiter.api.Assertions.*;

import it.weldaren.client.CosmicClient;
import it.weldaren.power.FlightState;

import java.util.List;
import java.util.Set;

import host.Host;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * The power item stacks to one, resists fire and appears only in the tools tab; there are two
     * sounds, a synced server config and a client config, one payload to the server and two to the
     * client, and three keys in a single category.
     */
    @Test void loadingRegistersItemSoundsConfigsPayloadsAndKeys() {
        Host host = new Host();
        Item item = WeldaRen.POWER.get();
        assertEquals(1, item.maxStackSize);
        assertTrue(item.fireResistant);
        assertEquals(List.of(item), host.tabs.get(CreativeModeTabs.TOOLS_AND_UTILITIES));
        assertEquals(List.of(), host.tabs.get(CreativeModeTabs.COMBAT));
        assertEquals(WeldaRen.id("sonic_boom"), WeldaRen.BOOM.get().location());
        assertEquals(WeldaRen.id("super_boom"), WeldaRen.SUPER_BOOM.get().location());
        assertSame(PowerConfig.SERVER, host.container.configs.get(ModConfig.Type.SYNCED));
        assertSame(PowerConfig.CLIENT, host.container.configs.get(ModConfig.Type.CLIENT));
        assertEquals(Set.of(WeldaRen.id("action")), host.payloads.toServer.keySet());
        assertEquals(Set.of(WeldaRen.id("state"), WeldaRen.id("shockwave")), host.payloads.toClient.keySet());
        assertTrue(List.of(host.mc.options.keyMappings).containsAll(List.of(CosmicClient.TOGGLE, CosmicClient.BREAK, CosmicClient.SUPER)));
        assertEquals(1, host.keys.categories.size());
    }

    @Test void toggleKeyTurnsFlightOnAndOffOnlyWithTheItem() {
        Play play = new Play();
        // mayfly is cleared first so that oldMayFly records false and deactivation must restore
        // exactly that.
        play.player.getAbilities().mayfly = false;
        play.press(CosmicClient.TOGGLE);
        // Seven ticks with the key pressed and no item leave flight off.
        play.ticks(7);
        assertFalse(FlightState.of(play.player).active, "no flight without the item");

        play.host.give(play.player, WeldaRen.POWER.get());
        play.press(CosmicClient.TOGGLE);
        play.ticks(1);
        assertTrue(FlightState.of(play.player).active);
        assertTrue(play.player.getAbilities().mayfly && play.player.getAbilities().flying && play.player.isNoGravity());
        assertFalse(FlightState.of(play.player).oldMayFly);
        assertEquals("Cosmic power activated", play.overlay());
        assertTrue(FlightState.of(play.host.mc.player).active, "the snapshot reached the client");

        // Six ticks pass before the second press, the gap the other tests keep too; one tick then
        // turns flight off and clears mayfly, flying and no gravity on both server and client.
        play.ticks(6);
        play.press(CosmicClient.TOGGLE);
        play.ticks(1);
        assertFalse(FlightState.of(play.player).active);
        assertFalse(play.player.getAbilities().mayfly || play.player.getAbilities().flying || play.player.isNoGravity());
        assertEquals("Cosmic power deactivated", play.overlay());
        assertFalse(FlightState.of(play.host.mc.player).active);
    }
}

/*
 * Drives the destruction power end to end through Play: blocks are placed by kind name, the player
 * flies and presses the break key, and the tests read back which blocks became air, what dropped,
 * the overlay countdown and the window's ready time. place and at go through Host.BLOCKS and the
 * block state's text, so kinds are compared as strings such as "stone" or "air".
 */
package it.weldaren;

import static org.junit.jupiter.api.Assertions.*;

import it.weldaren.client.CosmicClient;
import it.weldaren.power.FlightState;

import java.util.List;

import host.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class DestructionTest {
    static void place(ServerLevel level, int x, int y, int z, String kind) { level.setBlock(new BlockPos(x, y, z), Host.BLOCKS.get(kind).defaultBlockState()); }
    static String at(ServerLevel level, int x, int y, int z) { return level.getBlockState(new BlockPos(x, y, z)).toString(); }
    /**
     * Leaves six ticks between turning flight on and the break press, the same gap the other tests
     * keep before a second power key.
     */
    static Play breaking() { Play play = Play.flying(); play.ticks(6); play.press(CosmicClient.BREAK); return play; }

    @Test void breakKeySweepsTheBlocksAheadAndSparesTheRest() {
        Play play = Play.flying();
        ServerLevel level = play.host.level;
        // Loaded chunks 0 and border size 10 are the settings under which FlightTest's flight
        // stops short of x 16 and z 5; here the stones at (-1, 64, 4) and (2, 64, 5) are expected
        // to stay although they lie within the five-by-five reach.
        level.loadedChunks = 0;
        level.getWorldBorder().size = 10;
        // Each kind pairs with the position at the same index; at yaw 0 the player faces +z, so
        // all nine lie one to five blocks ahead.
        String[] kinds = {"stone", "stone", "water", "bedrock", "chest", "command_block", "protected", "stone", "stone"};
        int[][] places = {{0, 64, 2}, {1, 64, 2}, {0, 64, 3}, {1, 64, 3}, {2, 64, 3}, {0, 64, 4}, {1, 64, 4}, {-1, 64, 4}, {2, 64, 5}};
        for (int i = 0; i < kinds.length; i++) place(level, places[i][0], places[i][1], places[i][2], kinds[i]);
        // Cancelling the BreakEvent for (1, 64, 2) checks that the sweep honours other listeners,
        // so that stone must survive.
        NeoForge.EVENT_BUS.addListener((CommonHooks.BreakEvent e) -> e.setCanceled(e.pos.equals(new BlockPos(1, 64, 2))));
        play.ticks(6);
        play.press(CosmicClient.BREAK);
        play.ticks(1);
        assertEquals("air", at(level, 0, 64, 2));
        // Index 0 is the only block expected to break; the "protected" kind reads back as "stone",
        // hence the swap in the expected value.
        for (int i = 1; i < kinds.length; i++) assertEquals(kinds[i].equals("protected") ? "stone" : kinds[i], at(level, places[i][0], places[i][1], places[i][2]), kinds[i] + " at " + i);
        assertEquals(List.of(), level.drops, "nothing drops without dropItems");
        // Drops are turned on mid-window: the window is still open, so a re-placed stone is swept
        // again within two ticks and now leaves one stone item.
        PowerConfig.DROPS.set("true");
        place(level, 0, 64, 2, "stone");
        play.ticks(2);
        assertEquals("air", at(level, 0, 64, 2));
        assertEquals("[stone]", level.drops.toString());
    }

    /**
     * The window lasts 100 ticks (5 s) and the recharge then runs 300 ticks (15 s). A press during
     * recharge changes nothing: 201 ticks after activation 199 remain, shown as 10 s, and the
     * power is ready exactly 400 ticks after activation.
     */
    @Test void windowCountsDownThenRechargesAndRefusesMeanwhile() {
        Play play = breaking();
        play.ticks(1);
        assertTrue(FlightState.of(play.player).destruction.active(play.player.level().getGameTime()));
        assertEquals("Destruction active: 5 s", play.overlay());
        play.ticks(100);
        assertEquals("Destruction recharging: 15 s", play.overlay());
        play.ticks(100);
        play.press(CosmicClient.BREAK);
        play.ticks(1);
        assertEquals("Destruction recharging: 10 s", play.overlay());
        play.ticks(199);
        assertEquals("Destruction ready", play.overlay());
        play.press(CosmicClient.BREAK);
        play.ticks(1);
        assertEquals("Destruction active: 5 s", play.overlay());
    }

    /**
     * readyAt 0 means the window never opened: adventure mode refuses, and so does survival once
     * the destruction config is off.
     */
    @Test void adventureAndDisabledConfigRefuse() {
        Play play = Play.flying();
        play.player.gameMode.changeGameModeForPlayer(GameType.ADVENTURE);
        play.ticks(6);
        play.press(CosmicClient.BREAK);
        play.ticks(1);
        assertEquals(0, FlightState.of(play.player).destruction.readyAt());
        play.player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        PowerConfig.DESTRUCTION.set("false");
        play.press(CosmicClient.BREAK);
        play.ticks(1);
        assertEquals(0, FlightState.of(play.player).destruction.readyAt());
    }

    /**
     * Death stops flight, which cancels the open window and starts the full 300-tick recharge from
     * that tick, as DestructionWindow.cancel does in RulesTest; respawn carries readyAt over to
     * the new player object.
     */
    @Test void stoppingFlightStartsTheRechargeWhichOutlivesDeath() {
        Play play = breaking();
        play.ticks(10);
        play.host.die(play.player);
        long cancelled = play.player.level().getGameTime();
        assertEquals(cancelled + 300, FlightState.of(play.player).destruction.readyAt());
        ServerPlayer back = play.host.respawn(play.player);
        assertEquals(cancelled + 300, FlightState.of(back).destruction.readyAt());
    }
}

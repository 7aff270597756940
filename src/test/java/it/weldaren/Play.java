package it.weldaren;

import host.Host;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;

/** Plays on the stand-in host as the example does: one local player, keys and ticks. */
final class Play {
    final Host host = new Host();
    final ServerPlayer player = host.join();

    void press(KeyMapping key) { key.clickCount++; }
    void hold(KeyMapping key, boolean down) { key.down = down; }
    /** Two presses of forward 80 ms apart, forward then held. */
    void doubleTap() throws InterruptedException { hold(host.mc.options.keyUp, true); ticks(1); hold(host.mc.options.keyUp, false); ticks(1); Thread.sleep(80); hold(host.mc.options.keyUp, true); ticks(1); }
    void ticks(int count) { for (int i = 0; i < count; i++) host.tick(); }
    String overlay() { return player().overlay.isEmpty() ? "" : player().overlay.get(player().overlay.size() - 1).getString(); }
    ServerPlayer player() { return host.server(host.mc.player); }

    /** Gives the item and turns flight on with the toggle key. */
    static Play flying() {
        Play play = new Play();
        play.host.give(play.player, WeldaRen.POWER.get());
        play.press(it.weldaren.client.CosmicClient.TOGGLE);
        play.ticks(1);
        return play;
    }
}

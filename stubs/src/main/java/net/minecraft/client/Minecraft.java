// Stand-in for the game's client: its level, local player, options and window.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public LocalPlayer player;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public boolean windowActive = true;

    public Minecraft() { instance = this; }
    public static Minecraft getInstance() { return instance; }
    public boolean isWindowActive() { return windowActive; }

    public static class Gui {
        /** The open screen; the host opens none. */
        public Object screen;
        public Object screen() { return screen; }
    }
}

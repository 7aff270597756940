// Stand-in for NeoForge's field-of-view event.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class ComputeFovModifierEvent extends Event {
    private final Player player;
    private final float fovScale;
    /**
     * Only the current value; the event's original modifier is not kept apart.
     */
    private float fovModifier;

    public ComputeFovModifierEvent(Player player, float fovModifier, float fovScale) { this.player = player; this.fovModifier = fovModifier; this.fovScale = fovScale; }
    public Player getPlayer() { return player; }
    public float getFovScale() { return fovScale; }
    public float getNewFovModifier() { return fovModifier; }
    public void setNewFovModifier(float value) { fovModifier = value; }
}

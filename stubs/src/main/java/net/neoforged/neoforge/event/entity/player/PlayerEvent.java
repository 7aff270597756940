// Stand-in for NeoForge's player events.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
    private final Player player;
    protected PlayerEvent(Player player) { this.player = player; }
    public Player getEntity() { return player; }

    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player p) { super(p); } }
    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player p) { super(p); } }
    public static class PlayerRespawnEvent extends PlayerEvent { public PlayerRespawnEvent(Player p) { super(p); } }
    public static class PlayerChangedDimensionEvent extends PlayerEvent { public PlayerChangedDimensionEvent(Player p) { super(p); } }
    /**
     * Unlike NeoForge's, this event carries no crafted item or crafting inventory.
     */
    public static class ItemCrafted extends PlayerEvent { public ItemCrafted(Player p) { super(p); } }
    /**
     * Unlike NeoForge's, this event has no isWasDeath, so a copy made after death cannot be told
     * apart from any other copy.
     */
    public static class Clone extends PlayerEvent {
        private final Player original;
        public Clone(Player replacement, Player original) { super(replacement); this.original = original; }
        public Player getOriginal() { return original; }
    }
    public static class StartTracking extends PlayerEvent {
        private final Entity target;
        public StartTracking(Player viewer, Entity target) { super(viewer); this.target = target; }
        public Entity getTarget() { return target; }
    }
}

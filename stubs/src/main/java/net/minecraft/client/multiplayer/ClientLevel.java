// Stand-in for the game's client level: the client twins of the players, and the particles drawn.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level server) { super(server); }
    @Override public boolean isClientSide() { return true; }
    public List<Player> players() { return players; }
    public Entity getEntity(int id) { for (Player p : players) if (p.getId() == id) return p; return null; }
    public void addParticle(String type, double x, double y, double z, double dx, double dy, double dz) { particles.merge(type, 1, Integer::sum); }
}

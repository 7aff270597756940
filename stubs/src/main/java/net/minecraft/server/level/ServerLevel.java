// Stand-in for the game's server level: particles sent and sounds played are recorded, not drawn or played.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final List<String> sounds = new ArrayList<>();
    public ServerLevel() { super(null); }
    @Override public boolean isClientSide() { return false; }
    public void sendParticles(String type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { particles.merge(type, count, Integer::sum); }
    /**
     * Keeps only the sound id and volume; position, source and pitch are ignored.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound.location() + " volume " + volume); }
}

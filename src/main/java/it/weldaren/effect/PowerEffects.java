/*
 * Plays the server-side particles and sounds for the flight power. Each call to tick passes the
 * speed, plus FlightState's speed flags and limits, to its sonic-boom tracker. A non-zero result
 * plays a boom to nearby players and sends a Shockwave packet to the player and everyone tracking
 * them. A result of 2 picks the stronger super variant.
 */
package it.weldaren.effect;

import it.weldaren.WeldaRen;
import it.weldaren.network.PowerNetwork;
import it.weldaren.power.FlightState;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PowerEffects {
    public static void activation(ServerPlayer player) {
        player.level().sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1, player.getZ(), 24, .5, .8, .5, .08);
    }

    public static void tick(ServerPlayer player, double speed) {
        FlightState state = FlightState.of(player);
        int boom = state.sonicBoom.update(
                state.fast, state.superSpeed, speed, state.fastSpeed, state.superMaximum());
        if (boom != 0) boom(player, boom == 2);
        // Trail particles appear every fourth tick when speed is above .25, five per burst at
        // super speed and two otherwise.
        if (player.tickCount % 4 == 0 && speed > .25) player.level().sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + .9, player.getZ(), state.superSpeed ? 5 : 2, .25, .25, .25, .01);
    }

    private static void boom(ServerPlayer player, boolean stronger) {
        // Passing null as the player excludes no listener, so the flyer hears the boom too; volume
        // is 7 for the stronger boom and 5 otherwise.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), stronger ? WeldaRen.SUPER_BOOM.get() : WeldaRen.BOOM.get(), SoundSource.PLAYERS, stronger ? 7 : 5, 1);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new PowerNetwork.Shockwave(player.getX(), player.getY() + .9, player.getZ(), player.getLookAngle().x, player.getLookAngle().y, player.getLookAngle().z, stronger));
    }

    private PowerEffects() {}
}

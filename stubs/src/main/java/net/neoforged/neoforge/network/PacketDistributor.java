// Stand-in for NeoForge's server-to-client sender, through each player's connection.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) { player.connection.send(payload); }
    /** Every player in the level tracks every other, as players near each other do. */
    public static void sendToPlayersTrackingEntityAndSelf(ServerPlayer player, CustomPacketPayload payload) {
        for (var p : player.level().players) ((ServerPlayer) p).connection.send(payload);
    }
    private PacketDistributor() {}
}

// Stand-in for NeoForge's client-to-server sender; the host sets the connection.
package net.neoforged.neoforge.client.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPacketDistributor {
    public static Consumer<CustomPacketPayload> connection = payload -> {};
    public static void sendToServer(CustomPacketPayload payload) { connection.accept(payload); }
    private ClientPacketDistributor() {}
}

/*
 * Defines and registers three custom packets: an action sent from client to server, and a state
 * snapshot and a shockwave sent from server to client. Actions are passed to PowerService only
 * when the sender is a server player. Client-bound packets go to two replaceable static consumers
 * that do nothing by default, so registration works before a real handler is installed. snapshot
 * and sync gather a player's flight settings into a Snapshot and send it to that player and every
 * client tracking them.
 */
package it.weldaren.network;

import it.weldaren.WeldaRen;
import it.weldaren.power.FlightState;
import it.weldaren.power.PowerService;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PowerNetwork {
    /**
     * Public and mutable so a receiving side can install its handler; until then, incoming
     * snapshots are discarded.
     */
    public static Consumer<Snapshot> clientReceiver = ignored -> {};
    public static Consumer<Shockwave> shockReceiver = ignored -> {};

    public static void register(RegisterPayloadHandlersEvent event) {
        // All three payloads are registered under the version string passed here.
        PayloadRegistrar registrar = event.registrar("2");
        registrar.playToServer(Action.TYPE, Action.CODEC, (Action p, IPayloadContext ctx) -> {
            // Actions from any other kind of sender are ignored.
            if (ctx.player() instanceof ServerPlayer serverPlayer) PowerService.action(serverPlayer, p);
        });
        registrar.playToClient(Snapshot.TYPE, Snapshot.CODEC, (p, ctx) -> clientReceiver.accept(p));
        registrar.playToClient(Shockwave.TYPE, Shockwave.CODEC, (p, ctx) -> shockReceiver.accept(p));
    }

    public static Snapshot snapshot(ServerPlayer p) {
        FlightState s = FlightState.of(p);
        // Sends the entity id, three mode flags and four speed and acceleration settings, not the
        // interpolated animation values.
        return new Snapshot(p.getId(), s.active, s.fast, s.superSpeed, s.normalSpeed,
                s.fastSpeed, s.superMultiplier, s.acceleration);
    }

    public static void sync(ServerPlayer p) {
        // Includes the player itself as well as every client tracking them, so observers receive
        // the same settings.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(p, snapshot(p));
    }

    public record Action(int action, int input, boolean fast) implements CustomPacketPayload {
        public static final Type<Action> TYPE = new Type<>(WeldaRen.id("action"));
        /**
         * action and input each travel as one byte and are read back unsigned, so only 0..255
         * survives. For example, 300 arrives as 44 and -1 arrives as 255.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.of(
                (b, p) -> { b.writeByte(p.action); b.writeByte(p.input); b.writeBoolean(p.fast); },
                b -> new Action(b.readUnsignedByte(), b.readUnsignedByte(), b.readBoolean()));
        @Override public Type<Action> type() { return TYPE; }
    }

    public record Snapshot(int entity, boolean active, boolean fast, boolean superSpeed,
                           double normalSpeed, double fastSpeed, double superMultiplier,
                           double acceleration) implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(WeldaRen.id("state"));
        /**
         * The encoder and decoder must list fields in the same order. The entity id is a VarInt,
         * so small ids take fewer bytes.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Snapshot> CODEC = StreamCodec.of((b, p) -> {
            b.writeVarInt(p.entity);
            b.writeBoolean(p.active);
            b.writeBoolean(p.fast);
            b.writeBoolean(p.superSpeed);
            b.writeDouble(p.normalSpeed);
            b.writeDouble(p.fastSpeed);
            b.writeDouble(p.superMultiplier);
            b.writeDouble(p.acceleration);
        }, b -> new Snapshot(b.readVarInt(), b.readBoolean(), b.readBoolean(), b.readBoolean(),
                b.readDouble(), b.readDouble(), b.readDouble(), b.readDouble()));
        @Override public Type<Snapshot> type() { return TYPE; }
    }

    public record Shockwave(double x, double y, double z, double dx, double dy, double dz, boolean strong)
            implements CustomPacketPayload {
        public static final Type<Shockwave> TYPE = new Type<>(WeldaRen.id("shockwave"));
        /**
         * Six doubles and the flag, written and read in declaration order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Shockwave> CODEC = StreamCodec.of((b, p) -> {
            b.writeDouble(p.x); b.writeDouble(p.y); b.writeDouble(p.z);
            b.writeDouble(p.dx); b.writeDouble(p.dy); b.writeDouble(p.dz);
            b.writeBoolean(p.strong);
        }, b -> new Shockwave(b.readDouble(), b.readDouble(), b.readDouble(), b.readDouble(),
                b.readDouble(), b.readDouble(), b.readBoolean()));
        @Override public Type<Shockwave> type() { return TYPE; }
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private PowerNetwork() {}
}

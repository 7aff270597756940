/*
 * Runs the flight power on the server. Client action packets start or stop flight and set input
 * and speed modes. A per-tick handler keeps flight going, checks movement against a speed budget,
 * and drives effects and block destruction, while lifecycle events end or restore flight. Start
 * saves the player's previous flight abilities both in FlightState and in persistent data; stop
 * puts them back from FlightState, and recover uses the persistent copy on respawn. Changes are
 * pushed to clients through PowerNetwork.sync.
 */
package it.weldaren.power;

import it.weldaren.WeldaRen;
import it.weldaren.PowerConfig;
import it.weldaren.destruction.BlockDestruction;
import it.weldaren.effect.PowerEffects;
import it.weldaren.network.PowerNetwork;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PowerService {
    /**
     * Registers the tick handler and lifecycle listeners; death, logout, crafting, dimension
     * change and login end flight, and stop does nothing when flight is already off.
     */
    public static void register(IEventBus bus) {
        bus.addListener(PowerService::tick);
        bus.addListener((LivingDeathEvent event) -> { if (event.getEntity() instanceof ServerPlayer p) stop(p); });
        bus.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> { if (event.getEntity() instanceof ServerPlayer p) stop(p); });
        bus.addListener((PlayerEvent.ItemCrafted event) -> { if (event.getEntity() instanceof ServerPlayer p) stop(p); });
        bus.addListener((PlayerEvent.Clone event) -> {
            if (event.getOriginal() instanceof ServerPlayer p) {
                stop(p);
                // Carries the destruction cooldown from the old player object to the new one.
                if (event.getEntity() instanceof ServerPlayer replacement) BlockDestruction.restoreCooldown(replacement, FlightState.of(p).destruction.readyAt());
            }
        });
        bus.addListener((PlayerEvent.PlayerLoggedInEvent event) -> { if (event.getEntity() instanceof ServerPlayer p) { stop(p); PowerNetwork.sync(p); } });
        // Respawn restores abilities from the persistent flags through recover.
        bus.addListener((PlayerEvent.PlayerRespawnEvent event) -> { if (event.getEntity() instanceof ServerPlayer p) { recover(p); PowerNetwork.sync(p); } });
        bus.addListener((PlayerEvent.PlayerChangedDimensionEvent event) -> { if (event.getEntity() instanceof ServerPlayer p) stop(p); });
        // Gives a player who starts seeing another player that player's current power snapshot.
        bus.addListener((PlayerEvent.StartTracking event) -> { if (event.getEntity() instanceof ServerPlayer viewer && event.getTarget() instanceof ServerPlayer target) PacketDistributor.sendToPlayer(viewer, PowerNetwork.snapshot(target)); });
    }

    /**
     * Scans every inventory slot; tick uses it to end flight once the item is gone.
     */
    public static boolean hasItem(Player p) { for (int i = 0; i < p.getInventory().getContainerSize(); i++) if (p.getInventory().getItem(i).is(WeldaRen.POWER.get())) return true; return false; }
    public static boolean holding(Player p) { return p.getMainHandItem().is(WeldaRen.POWER.get()) || p.getOffhandItem().is(WeldaRen.POWER.get()); }

    public static void action(ServerPlayer p, PowerNetwork.Action a) {
        FlightState s = FlightState.of(p);
        // 0: toggle flight
        if (a.action() == 0) {
            // The toggle cooldown is shared with super speed: a toggle at tick 100 blocks both
            // until tick 106.
            if (p.tickCount < s.nextToggle) return;
            s.nextToggle = p.tickCount + 6;
            if (s.active) stop(p);
            else if (holding(p) && p.isAlive() && !p.isSpectator() && !p.isPassenger() && !p.isSleeping()) start(p);
            return;
        }
        // Every other action needs active flight and a living, unmounted player.
        if (!s.active || !p.isAlive() || p.isPassenger()) return;
        switch (a.action()) {
            // block destruction
            case 1 -> BlockDestruction.activate(p);
            // toggle super speed
            case 2 -> {
                if (p.tickCount < s.nextToggle) return;
                s.nextToggle = p.tickCount + 6;
                s.superSpeed = !s.superSpeed;
                // Turning super off leaves fast set until the next input packet recomputes it.
                s.fast = true;
                PowerNetwork.sync(p);
            }
            // movement input bits; bit 0 is forward
            case 3 -> {
                boolean old = s.fast;
                // Only the low six input bits are kept.
                s.input = a.input() & 0x3f;
                s.lastInputTick = p.tickCount;
                // Example: fast requested with input 1 (forward) gives fast; fast requested with
                // input 2 gives fast only if super speed is on.
                s.fast = s.superSpeed || (a.fast() && (s.input & 1) != 0);
                // Clients are synced only when the fast flag actually changes.
                if (old != s.fast) PowerNetwork.sync(p);
            }
            default -> {
            }
        }
    }

    public static void start(ServerPlayer p) {
        // Returns early when already active, so the saved abilities are not overwritten with the
        // flight ones.
        FlightState s = FlightState.of(p); Abilities abilities = p.getAbilities(); if (s.active) return;
        s.oldMayFly = abilities.mayfly;
        s.oldFlying = abilities.flying;
        s.oldNoGravity = p.isNoGravity();
        // The same flags go into persistent data, which recover reads on respawn.
        CompoundTag saved = p.getPersistentData();
        saved.putBoolean("weldaren:restore", true);
        saved.putBoolean("weldaren:mayfly", s.oldMayFly);
        saved.putBoolean("weldaren:flying", s.oldFlying);
        saved.putBoolean("weldaren:no_gravity", s.oldNoGravity);
        // Speeds are read from config here, so config changes apply at the next activation; the
        // movement budget starts from the super cap.
        s.active = true; s.fast = false; s.superSpeed = false; s.input = 0; s.normalSpeed = PowerConfig.NORMAL.get(); s.fastSpeed = PowerConfig.FAST.get(); s.superMultiplier = PowerConfig.SUPER_MULTIPLIER.get(); s.acceleration = PowerConfig.ACCELERATION.get(); s.velocity = Vec3.ZERO; s.lastPosition = p.position(); s.lastInputTick = p.tickCount; s.sonicBoom.reset(); s.movementBudget.reset(s.superMaximum()); abilities.mayfly = true; abilities.flying = true; p.setNoGravity(true); p.setDeltaMovement(Vec3.ZERO); p.fallDistance = 0; p.onUpdateAbilities(); PowerNetwork.sync(p);
        PowerEffects.activation(p);
        p.sendOverlayMessage(Component.translatable("message.weldaren.activated"));
    }
    public static void stop(ServerPlayer p) {
        FlightState s = FlightState.of(p); if (!s.active) return; BlockDestruction.cancel(p); s.sonicBoom.reset(); s.active = false; s.fast = false; s.superSpeed = false; s.input = 0; s.velocity = Vec3.ZERO;
        // Creative or spectator players keep mayfly, and flying is restored only if mayfly ends up
        // true.
        p.getAbilities().mayfly = s.oldMayFly || p.isCreative() || p.isSpectator(); p.getAbilities().flying = s.oldFlying && p.getAbilities().mayfly; p.setNoGravity(s.oldNoGravity); p.setDeltaMovement(Vec3.ZERO); p.fallDistance = 0;
        // Clearing the persistent flags makes a later recover leave abilities alone.
        clearRecovery(p); p.onUpdateAbilities(); PowerNetwork.sync(p);
        p.sendOverlayMessage(Component.translatable("message.weldaren.deactivated"));
    }

    public static void recover(ServerPlayer p) {
        // The destruction cooldown is restored even when no flight flags were saved.
        BlockDestruction.restoreCooldown(p);
        CompoundTag saved = p.getPersistentData();
        if (!saved.getBooleanOr("weldaren:restore", false)) return;
        FlightState s = FlightState.of(p);
        s.active = false;
        s.fast = false;
        s.superSpeed = false;
        s.velocity = Vec3.ZERO;
        p.getAbilities().mayfly = saved.getBooleanOr("weldaren:mayfly", false) || p.isCreative() || p.isSpectator();
        p.getAbilities().flying = saved.getBooleanOr("weldaren:flying", false) && p.getAbilities().mayfly;
        p.setNoGravity(saved.getBooleanOr("weldaren:no_gravity", false));
        p.setDeltaMovement(Vec3.ZERO);
        p.fallDistance = 0;
        clearRecovery(p);
        p.onUpdateAbilities();
    }

    /**
     * Removes the four weldaren: keys written by start.
     */
    private static void clearRecovery(ServerPlayer p) { CompoundTag s = p.getPersistentData(); for (String key : new String[]{"restore", "mayfly", "flying", "no_gravity"}) s.remove("weldaren:" + key); }

    private static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return; FlightState s = FlightState.of(p); if (!s.active) return;
        // Flight ends as soon as the player dies, mounts, sleeps, becomes a spectator or no longer
        // carries the item.
        if (!p.isAlive() || p.isPassenger() || p.isSleeping() || p.isSpectator() || !hasItem(p)) { stop(p); return; }
        p.getAbilities().flying = true; p.fallDistance = 0;
        // Without an input packet for over 20 ticks, input and both speed modes are cleared.
        if (p.tickCount - s.lastInputTick > 20) { s.input = 0; s.fast = false; s.superSpeed = false; }
        Vec3 delta = p.position().subtract(s.lastPosition);
        // Allows 5% over the super cap; with the default fields that is 3.24 × 1.05 ≈ 3.40 per
        // tick.
        double maximum = s.superMaximum() * 1.05;
        // pull the player back when the movement exceeds the allowed budget
        if (delta.lengthSqr() < 4096 && !s.movementBudget.accept(delta.length(), maximum)) {
            p.connection.teleport(s.lastPosition.x, s.lastPosition.y, s.lastPosition.z, p.getYRot(), p.getXRot());
            delta = Vec3.ZERO;
        }
        // The per-tick delta becomes the velocity, effects get the budget's averaged speed, and
        // clients are resynced every 10 ticks.
        s.velocity = delta; s.lastPosition = p.position(); PowerEffects.tick(p, s.movementBudget.averageSpeed(delta.length())); BlockDestruction.tick(p); if (p.tickCount % 10 == 0) PowerNetwork.sync(p);
    }
    private PowerService() {}
}

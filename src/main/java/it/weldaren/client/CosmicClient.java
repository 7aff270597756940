/*
 * Client-only half of the mod: registers three key mappings and, each tick, reads movement keys
 * and sends action packets to the server while mirroring server snapshots into each player's
 * FlightState. It forces third-person view while flying or holding the power and restores the
 * saved view afterwards. It also smooths per-player blend, thrust, yaw and pitch for rendering,
 * widens FOV with speed and draws ring particles for shockwave packets. Static fields carry state
 * between ticks and are reset whenever the local player instance changes.
 */
package it.weldaren.client;

import com.mojang.blaze3d.platform.InputConstants;

import it.weldaren.WeldaRen;
import it.weldaren.PowerConfig;
import it.weldaren.destruction.OrientedVolume;
import it.weldaren.network.PowerNetwork;
import it.weldaren.power.FlightState;
import it.weldaren.power.PowerService;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = WeldaRen.ID, dist = Dist.CLIENT)
public final class CosmicClient {
    private static final KeyMapping.Category CATEGORY = new KeyMapping.Category(WeldaRen.id("powers"));
    // Letters that vanilla leaves unbound.
    public static final KeyMapping TOGGLE = key("toggle", InputConstants.KEY_O);
    public static final KeyMapping BREAK = key("break", InputConstants.KEY_N);
    public static final KeyMapping SUPER = key("super", InputConstants.KEY_Y);
    /**
     * Camera type saved before the override; null means no override is in effect.
     */
    private static CameraType savedCamera;
    private static Player lastPlayer;
    private static boolean forwardWasDown;
    private static boolean fast;
    /**
     * Millisecond time of the last forward press; the far-past sentinel keeps the first press from
     * ever counting as a double tap.
     */
    private static long lastTap = -1_000_000_000L;
    /**
     * Conflict signatures already reported, so each chat warning appears once while the conflict
     * lasts.
     */
    private static final Set<String> conflicts = new HashSet<>();

    public CosmicClient(IEventBus bus) {
        bus.addListener(CosmicClient::keys);
        NeoForge.EVENT_BUS.addListener(CosmicClient::tick);
        PowerNetwork.clientReceiver = CosmicClient::receive;
        PowerNetwork.shockReceiver = CosmicClient::shockwave;
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> restore(Minecraft.getInstance()));
        NeoForge.EVENT_BUS.addListener((ComputeFovModifierEvent e) -> {
            var s = FlightState.of(e.getPlayer());
            // Speed is a fraction of superMaximum clamped to 1; at half of it, with blend 1 and
            // scale 1, FOV grows by 0.07.
            float speed = (float) Math.min(1.0D, e.getPlayer().getDeltaMovement().length() / s.superMaximum());
            if (s.blend > 0.0F) e.setNewFovModifier(e.getNewFovModifier() + speed * 0.14F * s.blend * e.getFovScale());
        });
    }

    private static KeyMapping key(String name, int code) {
        return new KeyMapping("key.weldaren." + name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYBOARD, code, CATEGORY);
    }

    /**
     * Spawns count particles on a ring of radius 0.7 in the plane of the basis right and up
     * vectors, each moving outward along its own radial direction. With 48 particles the angle
     * step is 7.5 degrees, and with 96 it is 3.75.
     */
    private static void shockwave(PowerNetwork.Shockwave shock) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null || !PowerConfig.SHOCKWAVES.get()) return;
        OrientedVolume basis = OrientedVolume.at(new Vec3(shock.x(), shock.y(), shock.z()), new Vec3(shock.dx(), shock.dy(), shock.dz()));
        int count = shock.strong() ? 96 : 48;
        for (int i = 0; i < count; i++) {
            double angle = i * Math.PI * 2.0D / count;
            Vec3 radial = basis.right().scale(Math.cos(angle)).add(basis.up().scale(Math.sin(angle)));
            Vec3 pos = basis.center().add(radial.scale(0.7D));
            level.addParticle(ParticleTypes.CLOUD, pos.x, pos.y, pos.z,
                    radial.x * (shock.strong() ? 0.7D : 0.4D), radial.y * (shock.strong() ? 0.7D : 0.4D), radial.z * (shock.strong() ? 0.7D : 0.4D));
        }
    }

    private static void keys(RegisterKeyMappingsEvent e) { e.registerCategory(CATEGORY); e.register(TOGGLE); e.register(BREAK); e.register(SUPER); }
    /**
     * Copies a server snapshot into the FlightState of the matching player; unknown ids and
     * non-player entities are ignored.
     */
    private static void receive(PowerNetwork.Snapshot snapshot) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        if (mc.level.getEntity(snapshot.entity()) instanceof Player player) {
            FlightState s = FlightState.of(player);
            boolean changed = s.active != snapshot.active();
            s.active = snapshot.active();
            s.fast = snapshot.fast();
            s.superSpeed = snapshot.superSpeed();
            s.normalSpeed = snapshot.normalSpeed();
            s.fastSpeed = snapshot.fastSpeed();
            s.superMultiplier = snapshot.superMultiplier();
            s.acceleration = snapshot.acceleration();
            // On a state change motion is cleared, and on activation yaw is seeded from the body
            // and pitch from zero so smoothing starts from where the player faces.
            if (changed) {
                s.velocity = Vec3.ZERO;
                player.setDeltaMovement(Vec3.ZERO);
                if (s.active) s.flightYaw = s.previousYaw = player.getYRot();
                if (s.active) s.previousPitch = s.flightPitch = 0.0F;
            }
            if (player == mc.player && !s.active) { fast = false; lastTap = -1_000_000_000L; }
        }
    }
    /**
     * Action codes used by tick: 0 from TOGGLE, 1 from BREAK, 2 from SUPER, 3 for the per-tick
     * input update.
     */
    private static void send(int action, int input, boolean boost) { ClientPacketDistributor.sendToServer(new PowerNetwork.Action(action, input, boost)); }

    private static void tick(ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // A different or null player ends the override and drops all input state from the previous
        // one.
        if (player != lastPlayer) { restore(mc); lastPlayer = player; fast = false; forwardWasDown = false; lastTap = -1_000_000_000L; conflicts.clear(); }
        if (player == null || mc.level == null) return;
        FlightState s = FlightState.of(player);
        // && binds before ||, so the camera is held while active, or while alive and holding the
        // power.
        boolean camera = s.active || player.isAlive() && PowerService.holding(player);
        if (camera) {
            // Saved only once, so the user's own view survives the repeated override.
            if (savedCamera == null) savedCamera = mc.options.getCameraType();
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        } else restore(mc);
        if (player.tickCount % 40 == 0) checkConflicts(mc, player);
        // Not playing while a screen is open, the window is unfocused, the player is dead or the
        // debug modifier is held.
        boolean playing = mc.gui.screen() == null && mc.isWindowActive() && player.isAlive() && !mc.options.keyDebugModifier.isDown();
        while (TOGGLE.consumeClick()) if (playing) send(0, 0, false);
        while (BREAK.consumeClick()) if (playing && s.active) send(1, 0, false);
        while (SUPER.consumeClick()) if (playing && s.active) { fast = true; send(2, 0, false); }
        boolean forward = playing && mc.options.keyUp.isDown();
        if (!playing || !s.active) { lastTap = -1_000_000_000L; fast = false; }
        long now = System.nanoTime() / 1_000_000L;
        // Acts only on the rising edge of forward. With a 250 ms limit, presses at 1000 and 1180
        // set fast and clear lastTap so a third press does not chain; a gap under 40 ms only
        // restarts the timer.
        if (s.active && forward && !forwardWasDown) {
            if (now - lastTap >= 40L && now - lastTap <= PowerConfig.DOUBLE_TAP.get()) { fast = true; lastTap = -1_000_000_000L; }
            else lastTap = now;
        }
        // Fast lapses once forward is released, unless super speed holds it.
        if (!forward && !s.superSpeed) fast = false;
        forwardWasDown = forward;
        int input = 0;
        if (playing) {
            // Bitmask: forward 1, back 2, left 4, right 8, jump 16, sneak 32; forward plus jump
            // sends 17.
            if (forward) input |= 1; if (mc.options.keyDown.isDown()) input |= 2; if (mc.options.keyLeft.isDown()) input |= 4;
            if (mc.options.keyRight.isDown()) input |= 8; if (mc.options.keyJump.isDown()) input |= 16; if (mc.options.keyShift.isDown()) input |= 32;
        }
        s.input = input;
        // While active, input is sent every tick and flying is forced on the client.
        if (s.active) { s.fast = fast || s.superSpeed; player.getAbilities().flying = true; send(3, input, s.fast); }
        // Previous values are kept each tick so rendering can interpolate between ticks.
        for (Player other : mc.level.players()) {
            FlightState a = FlightState.of(other);
            a.previousBlend = a.blend;
            a.previousThrust = a.thrust;
            // At 0.14 per tick, blend needs 8 ticks to go from 0 to 1.
            a.blend = approach(a.blend, a.active ? 1.0F : 0.0F, 0.14F);
            float thrust = a.superSpeed ? 3.0F : a.fast ? 2.0F : other.getDeltaMovement().lengthSqr() > 0.015D ? 1.0F : 0.0F;
            a.thrust = approach(a.thrust, thrust, 0.18F);
            a.previousYaw = a.flightYaw;
            a.previousPitch = a.flightPitch;
            // The local player uses its own velocity; others use their displacement since the last
            // tick.
            Vec3 motion = other == player ? a.velocity : other.position().subtract(other.xo, other.yo, other.zo);
            float yaw = other.getYRot();
            float pitch = 0.0F;
            // Below 0.015 squared length the pose falls back to body yaw and zero pitch.
            if (motion.lengthSqr() > 0.015D) {
                if (motion.horizontalDistanceSqr() > 0.001D) {
                    // atan2(-x, z) follows the game's yaw convention, where 0 faces positive z.
                    yaw = (float) Math.toDegrees(Math.atan2(-motion.x, motion.z));
                }
                pitch = (float) Math.toDegrees(Math.atan2(-motion.y, motion.horizontalDistance()));
            }
            // rotLerp takes the shorter way round, so yaw wrapping past 180 does not spin the
            // model.
            a.flightYaw = Mth.rotLerp(0.20F, a.flightYaw, yaw);
            a.flightPitch = Mth.lerp(0.20F, a.flightPitch, pitch);
        }
    }
    /**
     * Moves a toward b by at most step without overshoot; 0.9 toward 1 by 0.14 yields 1.0.
     */
    private static float approach(float a, float b, float step) {
        return a < b ? Math.min(b, a + step) : Math.max(b, a - step);
    }
    private static void restore(Minecraft mc) { if (savedCamera != null) { mc.options.setCameraType(savedCamera); savedCamera = null; } }
    /**
     * Warns only about conflicts absent from the last check, then replaces the set, so a conflict
     * that clears and returns is reported again. Unbound keys, self matches and debug-category
     * keys are skipped.
     */
    private static void checkConflicts(Minecraft mc, Player player) {
        Set<String> current = new HashSet<>();
        for (KeyMapping own : new KeyMapping[]{TOGGLE, BREAK, SUPER}) {
            for (KeyMapping other : mc.options.keyMappings) {
                if (own == other || own.isUnbound() || other.getCategory() == KeyMapping.Category.DEBUG || !own.same(other)) continue;
                String signature = own.getName() + other.getName() + own.saveString();
                current.add(signature);
                if (!conflicts.contains(signature)) player.sendSystemMessage(Component.translatable("message.weldaren.conflict", Component.translatable(own.getName()), Component.translatable(other.getName())));
            }
        }
        conflicts.clear();
        conflicts.addAll(current);
    }
}

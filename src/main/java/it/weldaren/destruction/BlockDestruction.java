/*
 * Runs a timed, player-triggered power that breaks blocks around the player on the server.
 * activate checks whether the player qualifies, starts the window in the player's FlightState, and
 * copies the window's ready-at tick into the player's persistent data under SAVED_RECHARGE. tick
 * is meant to run once per server tick: it calls destroy, which breaks at most one batch per pulse
 * interval, and it cancels the window once the player stops qualifying. cancel and both
 * restoreCooldown methods keep that persistent copy in step with the window, so
 * restoreCooldown(player) can read it back.
 */
package it.weldaren.destruction;

import it.weldaren.WeldaRen;
import it.weldaren.PowerConfig;
import it.weldaren.power.FlightState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GameMasterBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.CommonHooks;

public final class BlockDestruction {
    /**
     * Blocks in this tag are skipped by destroy whatever their hardness or the player's
     * permissions.
     */
    public static final TagKey<Block> PROTECTED = TagKey.create(Registries.BLOCK, WeldaRen.id("protected"));
    private static final String SAVED_RECHARGE = "weldaren:destruction_ready";

    /**
     * Returns true only when a new window starts; a window that is still running, or a recharge
     * that has not finished, returns false and shows the remaining seconds in the overlay.
     */
    public static boolean activate(ServerPlayer player) {
        FlightState state = FlightState.of(player);
        long tick = player.level().getGameTime();
        if (!allowed(player)) return false;
        if (state.destruction.active(tick)) {
            player.sendOverlayMessage(Component.translatable("message.weldaren.destruction_active", seconds(state.destruction.activeTicks(tick))));
            return false;
        }
        if (!state.destruction.activate(tick, PowerConfig.BREAK_DURATION.get(), PowerConfig.BREAK_RECHARGE.get())) {
            player.sendOverlayMessage(Component.translatable("message.weldaren.destruction_recharge", seconds(state.destruction.cooldownTicks(tick))));
            return false;
        }
        // Makes the first inactive tick after this window show the recharge message at once,
        // instead of waiting for a multiple of 20.
        state.destructionWasActive = true;
        player.getPersistentData().putLong(SAVED_RECHARGE, state.destruction.readyAt());
        player.sendOverlayMessage(Component.translatable("message.weldaren.destruction_active", seconds(state.destruction.activeTicks(tick))));
        return true;
    }

    public static void tick(ServerPlayer player) {
        FlightState state = FlightState.of(player);
        long tick = player.level().getGameTime();
        if (state.destruction.active(tick)) {
            if (!allowed(player)) {
                cancel(player);
                return;
            }
            destroy(player);
            // Particles appear every 10 ticks and the overlay countdown refreshes every 20, though
            // breaking itself is paced by pulse inside destroy.
            if (tick % 10 == 0) player.level().sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + .8, player.getZ(), 6, .6, .6, .6, .03);
            if (tick % 20 == 0) player.sendOverlayMessage(Component.translatable("message.weldaren.destruction_active", seconds(state.destruction.activeTicks(tick))));
        } else {
            int remaining = state.destruction.cooldownTicks(tick);
            // The flag is true only on the first inactive tick after a window, so the recharge
            // message appears immediately; after that it repeats once per second while remaining
            // is above 0.
            if (state.destructionWasActive || (remaining > 0 && tick % 20 == 0)) {
                player.sendOverlayMessage(Component.translatable("message.weldaren.destruction_recharge", seconds(remaining)));
            } else if (state.destruction.readyAt() > 0 && state.destruction.readyAt() == tick) {
                player.sendOverlayMessage(Component.translatable("message.weldaren.destruction_ready"));
            }
            state.destructionWasActive = false;
        }
    }

    public static void cancel(ServerPlayer player) {
        FlightState state = FlightState.of(player);
        // The window only shortens one that is still running, and the recharge is then counted
        // from this tick.
        state.destruction.cancel(player.level().getGameTime());
        state.destructionWasActive = false;
        player.getPersistentData().putLong(SAVED_RECHARGE, state.destruction.readyAt());
    }

    public static void restoreCooldown(ServerPlayer player, long readyAt) {
        FlightState.of(player).destruction.restoreCooldown(readyAt);
        player.getPersistentData().putLong(SAVED_RECHARGE, readyAt);
    }

    public static void restoreCooldown(ServerPlayer player) {
        // A missing key reads as 0, which clears any cooldown.
        restoreCooldown(player, player.getPersistentData().getLongOr(SAVED_RECHARGE, 0));
    }

    // Ticks to whole seconds, rounded up.
    private static int seconds(int ticks) { return (ticks + 19) / 20; }

    /**
     * Checked before activating and again on every active tick. It needs the power active, real
     * flying, not riding, alive, the DESTRUCTION option on, and survival or creative mode, so
     * adventure and spectator never qualify.
     */
    private static boolean allowed(ServerPlayer player) {
        FlightState state = FlightState.of(player);
        return state.active
                && player.getAbilities().flying
                && !player.isPassenger()
                && player.isAlive()
                && PowerConfig.DESTRUCTION.get()
                && (player.gameMode.getGameModeForPlayer() == GameType.SURVIVAL
                || player.gameMode.getGameModeForPlayer() == GameType.CREATIVE);
    }

    public static int destroy(ServerPlayer player) {
        FlightState state = FlightState.of(player);
        ServerLevel level = player.level();
        // pulse limits breaking to once every BREAK_INTERVAL ticks even though tick calls this
        // every tick; off-pulse calls return 0.
        if (!allowed(player) || !state.destruction.pulse(level.getGameTime(), PowerConfig.BREAK_INTERVAL.get())) return 0;
        // Aims the volume along flight velocity when its squared length exceeds .0025 (a speed
        // above .05 blocks per tick), otherwise along the look direction, so hovering still aims
        // where the player faces.
        Vec3 direction = state.velocity.lengthSqr() > .0025 ? state.velocity.normalize() : player.getLookAngle();
        Vec3 center = Vec3.atCenterOf(player.blockPosition());
        int removed = 0;
        for (BlockPos position : OrientedVolume.at(center, direction).blocks()) {
            // Skips unloaded chunks, positions outside build height or the world border, and spots
            // the player may not interact with, before any block state is read.
            if (!level.hasChunkAt(position)
                    || level.isOutsideBuildHeight(position)
                    || !level.getWorldBorder().isWithinBounds(position)
                    || !level.mayInteract(player, position)) continue;
            BlockState block = level.getBlockState(position);
            // Leaves alone air, anything holding fluid, unbreakable blocks (negative destroy
            // speed), block entities, tagged or game-master blocks, and anything the block or the
            // game mode refuses to this player.
            if (block.isAir()
                    || !block.getFluidState().isEmpty()
                    || block.getDestroySpeed(level, position) < 0
                    || block.hasBlockEntity()
                    || block.is(PROTECTED)
                    || block.getBlock() instanceof GameMasterBlock
                    || !block.canEntityDestroy(level, position, player)
                    || player.blockActionRestricted(level, position, player.gameMode.getGameModeForPlayer())) continue;
            if (PowerConfig.DROPS.get()) {
                // With drops on, the normal game-mode break path handles events, drops and tool
                // use, and the count rises only when it reports success.
                if (player.gameMode.destroyBlock(position)) removed++;
            } else if (!CommonHooks.fireBlockBreak(level, player.gameMode.getGameModeForPlayer(), player, position, block).isCanceled()) {
                BlockState updated = block.getBlock().playerWillDestroy(level, position, block, player);
                if (updated.onDestroyedByPlayer(level, position, player, player.getMainHandItem().copy(), false, level.getFluidState(position))) {
                    updated.getBlock().destroy(level, position, updated);
                    removed++;
                }
            }
        }
        // Counts only blocks actually removed, so 0 can mean off-pulse, not allowed, or nothing
        // breakable in range.
        return removed;
    }

    private BlockDestruction() {}
}

// Stand-in for NeoForge's hooks: the block break event, posted on the game bus.
package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public final class CommonHooks {
    public static class BreakEvent extends Event implements ICancellableEvent {
        public final Level level;
        public final BlockPos pos;
        public final BlockState state;
        public final ServerPlayer player;
        BreakEvent(Level level, BlockPos pos, BlockState state, ServerPlayer player) { this.level = level; this.pos = pos; this.state = state; this.player = player; }
    }
    /**
     * Ignores the game type; NeoForge's hook pre-cancels for restricted players and resyncs the
     * block when canceled.
     */
    public static BreakEvent fireBlockBreak(Level level, GameType type, ServerPlayer player, BlockPos pos, BlockState state) { return NeoForge.EVENT_BUS.post(new BreakEvent(level, pos, state, player)); }
    private CommonHooks() {}
}

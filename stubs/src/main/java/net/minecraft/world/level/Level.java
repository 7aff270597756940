// Stand-in for the game's level: a map of block states with a loaded area, a build height and a world border.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    /** Where the blocks live: this level, or the server level that a client level mirrors, as chunk updates keep it. */
    private final Level world;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final WorldBorder border = new WorldBorder();
    public final List<Player> players = new ArrayList<>();
    /** Particles by type, and the blocks dropped as items. */
    public final Map<String, Integer> particles = new TreeMap<>();
    public final List<BlockState> drops = new ArrayList<>();
    /** Chunks within this many of chunk 0, 0 on each axis are loaded. */
    public int loadedChunks = 8;
    public long gameTime;

    protected Level(Level world) { this.world = world == null ? this : world; }
    public abstract boolean isClientSide();
    public long getGameTime() { return world.gameTime; }
    public BlockState getBlockState(BlockPos pos) { return world.blocks.getOrDefault(pos, Block.AIR.defaultBlockState()); }
    public void setBlock(BlockPos pos, BlockState state) { world.blocks.put(pos, state); }
    public BlockState.FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public boolean hasChunkAt(BlockPos pos) { return Math.abs(pos.x() >> 4) <= world.loadedChunks && Math.abs(pos.z() >> 4) <= world.loadedChunks; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.y() < -64 || pos.y() >= 320; }
    public WorldBorder getWorldBorder() { return world.border; }
    public boolean mayInteract(Player player, BlockPos pos) { return getWorldBorder().isWithinBounds(pos); }

    /** A square centred on 0, 0. */
    public static class WorldBorder {
        public double size = 59_999_968;
        public boolean isWithinBounds(BlockPos pos) { double half = size / 2; return pos.x() + 1 > -half && pos.x() < half && pos.z() + 1 > -half && pos.z() < half; }
    }
}

// Stand-in for the game's block: hardness, block entity, fluid and tags, with one state.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final Block AIR = new Block("air", 0, false, false);
    public final String id;
    /** A negative hardness is unbreakable. */
    public final float hardness;
    public final boolean blockEntity, fluid;
    public final Set<TagKey<Block>> tags = new HashSet<>();
    private final BlockState state = new BlockState(this);

    public Block(String id, float hardness, boolean blockEntity, boolean fluid) { this.id = id; this.hardness = hardness; this.blockEntity = blockEntity; this.fluid = fluid; }
    public BlockState defaultBlockState() { return state; }
    /**
     * Returns the state with no side effects; the game's version also spawns break particles.
     */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }
    public void destroy(Level level, BlockPos pos, BlockState state) {}
    @Override public String toString() { return id; }
}

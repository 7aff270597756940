// Stand-in for the game's block state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockState {
    public record FluidState(boolean isEmpty) {}
    private final Block block;

    public BlockState(Block block) { this.block = block; }
    public Block getBlock() { return block; }
    public boolean isAir() { return block == Block.AIR; }
    public FluidState getFluidState() { return new FluidState(!block.fluid); }
    public float getDestroySpeed(Level level, BlockPos pos) { return block.hardness; }
    public boolean hasBlockEntity() { return block.blockEntity; }
    public boolean is(TagKey<Block> tag) { return block.tags.contains(tag); }
    /**
     * Always true; NeoForge's default refuses the ender dragon on dragon-immune blocks.
     */
    public boolean canEntityDestroy(Level level, BlockPos pos, Entity entity) { return true; }
    /**
     * The game's check rests on the block being solid instead.
     */
    public boolean blocksMotion() { return !isAir() && !block.fluid; }
    /** Removes the block, leaving air. */
    public boolean onDestroyedByPlayer(Level level, BlockPos pos, Player player, ItemStack tool, boolean willHarvest, FluidState fluid) { level.setBlock(pos, Block.AIR.defaultBlockState()); return true; }
    @Override public String toString() { return block.toString(); }
}

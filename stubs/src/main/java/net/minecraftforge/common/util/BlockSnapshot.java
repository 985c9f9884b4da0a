// Stand-in for Forge (host): a saved block and its block entity data.
package net.minecraftforge.common.util;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
public class BlockSnapshot {
	private final BlockPos pos;
	private final BlockState state;
	private final CompoundTag nbt;
	private BlockSnapshot(BlockPos pos, BlockState state, CompoundTag nbt) { this.pos = pos; this.state = state; this.nbt = nbt; }
	public static BlockSnapshot create(ResourceKey<Level> dim, Level level, BlockPos pos) {
		BlockEntity blockEntity = level.m_7702_(pos);
		return new BlockSnapshot(pos, level.m_8055_(pos), blockEntity == null ? null : blockEntity.saveWithFullMetadata());
	}
	public BlockPos getPos() { return pos; }
	/**
	 * Ignores force and always returns true; Forge returns false without force if the block there
	 * changed.
	 */
	public boolean restoreToLocation(Level level, BlockPos pos, boolean force, boolean notifyNeighbors) {
		level.m_7731_(pos, state, notifyNeighbors ? 3 : 2);
		BlockEntity blockEntity = level.m_7702_(pos);
		if (blockEntity != null && nbt != null) { blockEntity.m_142466_(nbt); }
		return true;
	}
}

// Stand-in for Minecraft (host): counts the players who have a container open; only the hooks its subclasses fill in.
package net.minecraft.world.level.block.entity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
public abstract class ContainerOpenersCounter {
	protected abstract void m_142292_(Level level, BlockPos pos, BlockState state);
	protected abstract void m_142289_(Level level, BlockPos pos, BlockState state);
	protected abstract void m_142148_(Level level, BlockPos pos, BlockState state, int previous, int count);
	protected abstract boolean m_142718_(Player player);
}

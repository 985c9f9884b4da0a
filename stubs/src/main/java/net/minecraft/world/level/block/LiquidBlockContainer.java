// Stand-in for Minecraft (host): a block that can hold a fluid in place.
package net.minecraft.world.level.block;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
public interface LiquidBlockContainer {
	boolean m_6044_(BlockGetter level, BlockPos pos, BlockState state, Fluid fluid);
	boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluid);
}

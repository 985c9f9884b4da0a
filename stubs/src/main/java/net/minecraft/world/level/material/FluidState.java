// Stand-in for Minecraft (host): the fluid in a block; the stand-in knows only source (full) states.
package net.minecraft.world.level.material;
import net.minecraft.world.level.block.state.BlockState;
public final class FluidState {
	private final Fluid fluid;
	FluidState(Fluid fluid) { this.fluid = fluid; }
	public Fluid getType() { return fluid; }
	public boolean isEmpty() { return fluid == Fluids.EMPTY; }
	public boolean isSource() { return !isEmpty(); }
	public BlockState createLegacyBlock() { return fluid.getBlock().m_49966_(); }
}

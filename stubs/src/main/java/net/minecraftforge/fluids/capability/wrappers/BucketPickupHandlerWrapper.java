// Stand-in for Forge (host): a fluid source block as a 1000 mB tank.
package net.minecraftforge.fluids.capability.wrappers;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
public class BucketPickupHandlerWrapper implements IFluidHandler {
	private final BucketPickup pickup;
	private final Level level;
	private final BlockPos pos;
	public BucketPickupHandlerWrapper(BucketPickup pickup, Level level, BlockPos pos) { this.pickup = pickup; this.level = level; this.pos = pos; }
	public int getTanks() { return 1; }
	/**
	 * Reports the source block's fluid as 1000 mB, whereas Forge's wrapper always reports an empty
	 * tank here.
	 */
	public FluidStack getFluidInTank(int tank) {
		FluidState state = level.getFluidState(pos);
		return state.isSource() ? new FluidStack(state.getType(), 1000) : FluidStack.EMPTY;
	}
	public int getTankCapacity(int tank) { return 1000; }
	public boolean isFluidValid(int tank, FluidStack stack) { return true; }
	public int fill(FluidStack resource, FluidAction action) { return 0; }
	public FluidStack drain(FluidStack resource, FluidAction action) {
		return getFluidInTank(0).isFluidEqual(resource) ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
	}
	public FluidStack drain(int maxDrain, FluidAction action) {
		FluidStack fluid = getFluidInTank(0);
		if (maxDrain < 1000 || fluid.isEmpty()) { return FluidStack.EMPTY; }
		if (action.execute() && pickup.pickupBlock(level, pos, level.m_8055_(pos)).m_41619_()) { return FluidStack.EMPTY; }
		return fluid;
	}
}

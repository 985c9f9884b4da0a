// Stand-in for Forge (host): a bucket's fluid handler (1000 mB; the container turns into the filled/empty bucket).
package net.minecraftforge.fluids.capability.wrappers;
import net.minecraft.core.Direction;
import net.minecraft.world.item.*;
import net.minecraftforge.common.capabilities.*;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
public class FluidBucketWrapper implements IFluidHandlerItem, ICapabilityProvider {
	protected ItemStack container;
	public FluidBucketWrapper(ItemStack container) { this.container = container; }
	public ItemStack getContainer() { return container; }
	/**
	 * Only BucketItem buckets give a fluid here, whereas Forge also reads a milk bucket as milk
	 * when the milk fluid is enabled.
	 */
	public FluidStack getFluid() { return container.m_41720_() instanceof BucketItem bucket ? new FluidStack(bucket.getFluid(), 1000) : FluidStack.EMPTY; }
	public int getTanks() { return 1; }
	public FluidStack getFluidInTank(int tank) { return getFluid(); }
	public int getTankCapacity(int tank) { return 1000; }
	public boolean isFluidValid(int tank, FluidStack stack) { return stack.getFluid().getBucket() instanceof BucketItem; }
	public int fill(FluidStack resource, FluidAction action) {
		if (container.m_41613_() != 1 || resource.getAmount() < 1000 || container.m_41720_() != Items.BUCKET || !isFluidValid(0, resource)) { return 0; }
		if (action.execute()) { container = new ItemStack(resource.getFluid().getBucket()); }
		return 1000;
	}
	public FluidStack drain(FluidStack resource, FluidAction action) {
		return getFluid().isFluidEqual(resource) ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
	}
	public FluidStack drain(int maxDrain, FluidAction action) {
		FluidStack fluid = getFluid();
		if (container.m_41613_() != 1 || maxDrain < 1000 || fluid.isEmpty()) { return FluidStack.EMPTY; }
		if (action.execute()) { container = new ItemStack(Items.BUCKET); }
		return fluid;
	}
	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		return cap == ForgeCapabilities.FLUID_HANDLER_ITEM ? LazyOptional.of(() -> this).cast() : LazyOptional.empty();
	}
}

/*
 * Gates a wrapped fluid handler with fixed flags that separately allow or forbid filling and
 * draining. Tank count and capacity are always forwarded, while fill, validity, contents and drain
 * calls return zero, false or empty when their flag is off.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

record RestrictedFluidHandler(IFluidHandler handler, boolean allowFill, boolean allowDrain) implements IFluidHandler {
	@Override
	public int getTanks() {
		return handler.getTanks();
	}

	@Override
	public FluidStack getFluidInTank(int tank) {
		// With draining forbidden, every tank is reported as empty, so callers cannot see the held
		// fluid.
		return allowDrain ? handler.getFluidInTank(tank) : FluidStack.EMPTY;
	}

	@Override
	public int getTankCapacity(int tank) {
		return handler.getTankCapacity(tank);
	}

	@Override
	public boolean isFluidValid(int tank, FluidStack stack) {
		return allowFill && handler.isFluidValid(tank, stack);
	}

	@Override
	public int fill(FluidStack resource, FluidAction action) {
		return allowFill ? handler.fill(resource, action) : 0;
	}

	@Override
	public FluidStack drain(FluidStack resource, FluidAction action) {
		return allowDrain ? handler.drain(resource, action) : FluidStack.EMPTY;
	}

	@Override
	public FluidStack drain(int maxDrain, FluidAction action) {
		return allowDrain ? handler.drain(maxDrain, action) : FluidStack.EMPTY;
	}
}

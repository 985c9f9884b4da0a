/*
 * Wraps another fluid handler so that, while the lock supplier reports true, only fluid already
 * held in one of its tanks can be inserted. Filling and validity checks pass through
 * matchesContents before reaching the wrapped handler. Reads and both drain methods are forwarded
 * unchanged. The lock is re-read on every call, so toggling it takes effect at once.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.function.BooleanSupplier;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

public record ContentsFilteredFluidHandler(IFluidHandler fluidHandler, BooleanSupplier isLocked) implements IFluidHandler {
	@Override
	public int getTanks() {
		return fluidHandler.getTanks();
	}

	@Override
	public FluidStack getFluidInTank(int tank) {
		return fluidHandler.getFluidInTank(tank);
	}

	@Override
	public int getTankCapacity(int tank) {
		return fluidHandler.getTankCapacity(tank);
	}

	@Override
	public boolean isFluidValid(int tank, FluidStack stack) {
		return matchesContents(stack) && fluidHandler.isFluidValid(tank, stack);
	}

	@Override
	public int fill(FluidStack resource, FluidAction action) {
		return matchesContents(resource) ? fluidHandler.fill(resource, action) : 0;
	}

	/**
	 * Returns true for any resource while unlocked, including an empty one. While locked, an empty
	 * resource is rejected, and so is everything when every tank is empty, since a match needs a
	 * non-empty tank whose fluid equals the resource.
	 */
	boolean matchesContents(FluidStack resource) {
		if (!isLocked.getAsBoolean()) {
			return true;
		}

		if (!resource.isEmpty()) {
			for (int tank = 0; tank < fluidHandler.getTanks(); tank++) {
				FluidStack contents = fluidHandler.getFluidInTank(tank);
				if (!contents.isEmpty() && contents.isFluidEqual(resource)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Draining is never filtered by the lock, so locked contents can still be removed.
	 */
	@Override
	public FluidStack drain(FluidStack resource, FluidAction action) {
		return fluidHandler.drain(resource, action);
	}

	@Override
	public FluidStack drain(int maxDrain, FluidAction action) {
		return fluidHandler.drain(maxDrain, action);
	}
}

/*
 * Presents a list of delegate fluid handlers as one handler whose tank indices run through each
 * delegate's tanks in list order. Fresh delegates are fetched from the supplier on every call, so
 * the set can change between calls. Filling is done in two passes: first into delegates that
 * already hold the fluid, then into delegates that lack it but have an empty tank. Draining asks
 * the delegates in order until the requested amount is met.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

public final class ControllerFluidHandler implements IFluidHandler {
	private final Supplier<List<IFluidHandler>> delegates;

	public ControllerFluidHandler(Supplier<List<IFluidHandler>> delegates) {
		this.delegates = delegates;
	}

	@Override
	public int getTanks() {
		return delegates.get().stream().mapToInt(IFluidHandler::getTanks).sum();
	}

	@Override
	public FluidStack getFluidInTank(int tank) {
		// Maps the global index to a delegate by subtracting each delegate's tank count. For
		// example, with delegates of 2 and 3 tanks, index 3 skips the first (3 >= 2), becomes 1,
		// and reads tank 1 of the second. Negative or too-large indices fall through to the empty
		// default.
		for (IFluidHandler handler : delegates.get()) {
			if (tank >= 0 && tank < handler.getTanks()) {
				return handler.getFluidInTank(tank).copy();
			}
			tank -= handler.getTanks();
		}
		return FluidStack.EMPTY;
	}

	@Override
	public int getTankCapacity(int tank) {
		for (IFluidHandler handler : delegates.get()) {
			if (tank >= 0 && tank < handler.getTanks()) {
				return handler.getTankCapacity(tank);
			}
			tank -= handler.getTanks();
		}
		return 0;
	}

	@Override
	public boolean isFluidValid(int tank, FluidStack stack) {
		for (IFluidHandler handler : delegates.get()) {
			if (tank >= 0 && tank < handler.getTanks()) {
				return handler.isFluidValid(tank, stack);
			}
			tank -= handler.getTanks();
		}
		return false;
	}

	@Override
	public int fill(FluidStack resource, FluidAction action) {
		if (resource.isEmpty()) {
			return 0;
		}

		// The list is fetched once so that both passes see the same delegates.
		List<IFluidHandler> handlers = delegates.get();
		int filled = fillMatchingHandlers(handlers, resource, action);
		if (filled < resource.getAmount()) {
			filled += fillEmptyHandlers(handlers, new FluidStack(resource, resource.getAmount() - filled), action);
		}
		return filled;
	}

	private static int fillMatchingHandlers(List<IFluidHandler> handlers, FluidStack resource, FluidAction action) {
		return fillHandlers(handlers, resource, action, handler -> hasMatchingFluid(handler, resource));
	}

	private static int fillEmptyHandlers(List<IFluidHandler> handlers, FluidStack resource, FluidAction action) {
		// Delegates that hold only other fluids and have no empty tank are never offered the
		// fluid.
		return fillHandlers(handlers, resource, action,
				handler -> !hasMatchingFluid(handler, resource) && hasEmptyTank(handler));
	}

	private static int fillHandlers(List<IFluidHandler> handlers, FluidStack resource, FluidAction action,
			Predicate<IFluidHandler> eligible) {
		int filled = 0;
		for (IFluidHandler handler : handlers) {
			if (eligible.test(handler)) {
				// Each eligible delegate is offered only what is still missing. For example, a
				// 1000 mB request with 600 already placed offers 400.
				filled += handler.fill(new FluidStack(resource, resource.getAmount() - filled), action);
				if (filled == resource.getAmount()) {
					return filled;
				}
			}
		}
		return filled;
	}

	private static boolean hasMatchingFluid(IFluidHandler handler, FluidStack resource) {
		for (int tank = 0; tank < handler.getTanks(); tank++) {
			FluidStack current = handler.getFluidInTank(tank);
			if (!current.isEmpty() && current.isFluidEqual(resource)) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasEmptyTank(IFluidHandler handler) {
		for (int tank = 0; tank < handler.getTanks(); tank++) {
			if (handler.getFluidInTank(tank).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public FluidStack drain(FluidStack resource, FluidAction action) {
		if (resource.isEmpty()) {
			return FluidStack.EMPTY;
		}
		int drained = 0;
		for (IFluidHandler handler : delegates.get()) {
			// Each delegate is asked only for the remainder. If nothing drains, the result is the
			// resource's fluid with amount 0.
			drained += handler.drain(new FluidStack(resource, resource.getAmount() - drained), action).getAmount();
			if (drained == resource.getAmount()) {
				break;
			}
		}
		return new FluidStack(resource, drained);
	}

	@Override
	public FluidStack drain(int maxDrain, FluidAction action) {
		if (maxDrain <= 0) {
			return FluidStack.EMPTY;
		}
		List<IFluidHandler> handlers = delegates.get();
		FluidStack result = FluidStack.EMPTY;
		for (IFluidHandler handler : handlers) {
			// The first non-empty drain fixes which fluid is taken, and later delegates are asked
			// for that fluid only. For example, with maxDrain 1000, if the first delegate yields
			// 300 water, the next is asked for 700 water.
			FluidStack drained = result.isEmpty()
					? handler.drain(maxDrain, action)
					: handler.drain(new FluidStack(result, maxDrain - result.getAmount()), action);
			if (drained.isEmpty()) {
				continue;
			}
			result = new FluidStack(drained, result.getAmount() + drained.getAmount());
			if (result.getAmount() == maxDrain) {
				break;
			}
		}
		return result;
	}
}

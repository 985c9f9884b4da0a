// Stand-in for the library sophisticatedcore: moves fluid between the fluid containers of a tank's 4 slots (or the cursor) and the tank.
package net.p3pp3rf1y.sophisticatedcore.upgrades.tank;

import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Slots: 0 takes containers to empty into the tank, 1 containers to fill from it; what comes out goes to the slot below
 * (2 and 3).
 */
public abstract class TankContainerHandler {
	private final ItemStackHandler inventory;

	protected TankContainerHandler(ItemStackHandler inventory) {
		this.inventory = inventory;
	}

	public abstract FluidStack getContents();

	public abstract int getTankCapacity();

	public abstract int fill(FluidStack resource, FluidAction action, boolean ignoreInOutLimit);

	public abstract FluidStack drain(int maxDrain, FluidAction action, boolean ignoreInOutLimit);

	public boolean isItemValid(int slot, ItemStack stack) {
		return handler(stack) != null;
	}

	public boolean processContainers() {
		return process(0, 2, true) | process(1, 3, false);
	}

	public void interactWithCursorStack(ItemStack cursor, Consumer<ItemStack> resultSetter) {
		ItemStack result = move(cursor, true, r -> true);
		if (result == null) {
			result = move(cursor, false, r -> true);
		}
		if (result != null) {
			resultSetter.accept(result);
		}
	}

	private boolean process(int input, int output, boolean intoTank) {
		ItemStack stack = inventory.getStackInSlot(input);
		ItemStack result = stack.m_41619_() ? null : move(stack, intoTank, r -> inventory.insertItem(output, r, true).m_41619_());
		if (result == null) {
			return false;
		}
		inventory.extractItem(input, 1, false);
		inventory.insertItem(output, result, false);
		return true;
	}

	// Moves fluid for one item of the stack; returns the resulting container, or null if nothing moved or it can't be placed.
	@Nullable
	private ItemStack move(ItemStack container, boolean intoTank, Predicate<ItemStack> canPlace) {
		IFluidHandlerItem item = handler(container.m_255036_(1));
		if (item == null) {
			return null;
		}
		FluidStack moved;
		if (intoTank) {
			FluidStack offered = item.drain(Integer.MAX_VALUE, FluidAction.SIMULATE);
			int accepted = offered.isEmpty() ? 0 : fill(offered, FluidAction.SIMULATE, true);
			moved = accepted > 0 ? item.drain(new FluidStack(offered, accepted), FluidAction.EXECUTE) : FluidStack.EMPTY;
		} else {
			FluidStack offered = drain(item.fill(getContents(), FluidAction.SIMULATE), FluidAction.SIMULATE, true);
			moved = offered.isEmpty() ? FluidStack.EMPTY : new FluidStack(offered, item.fill(offered, FluidAction.EXECUTE));
		}
		if (moved.isEmpty() || !canPlace.test(item.getContainer())) {
			return null;
		}
		if (intoTank) {
			fill(moved, FluidAction.EXECUTE, true);
		} else {
			drain(moved.getAmount(), FluidAction.EXECUTE, true);
		}
		return item.getContainer();
	}

	@Nullable
	private static IFluidHandlerItem handler(ItemStack stack) {
		return stack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null);
	}
}

// Stand-in for Forge (host): fluid moving helpers.
package net.minecraftforge.fluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.ItemHandlerHelper;
public class FluidUtil {
	/**
	 * Plays no bucket sound, unlike Forge, which plays the fluid type's fill or empty sound.
	 */
	public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
		ItemStack held = player.m_21120_(hand);
		IFluidHandlerItem container = getFluidHandler(held).orElse(null);
		if (container == null) { return false; }
		if (tryFluidTransfer(container, handler, Integer.MAX_VALUE, true).isEmpty()
				&& tryFluidTransfer(handler, container, Integer.MAX_VALUE, true).isEmpty()) {
			return false;
		}
		if (!player.m_7500_()) {
			if (held.m_41613_() == 1) {
				player.m_21008_(hand, container.getContainer());
			} else { held.m_41774_(1); ItemHandlerHelper.giveItemToPlayer(player, container.getContainer()); }
		}
		return true;
	}
	public static FluidStack tryFluidTransfer(IFluidHandler dest, IFluidHandler source, int maxAmount, boolean doTransfer) {
		FluidStack available = source.drain(maxAmount, FluidAction.SIMULATE);
		if (available.isEmpty()) { return FluidStack.EMPTY; }
		int accepted = dest.fill(available.copy(), FluidAction.SIMULATE);
		if (accepted <= 0) { return FluidStack.EMPTY; }
		if (!doTransfer) { return new FluidStack(available, accepted); }
		FluidStack drained = source.drain(new FluidStack(available, accepted), FluidAction.EXECUTE);
		return drained.isEmpty() ? FluidStack.EMPTY : new FluidStack(drained, dest.fill(drained.copy(), FluidAction.EXECUTE));
	}
	public static LazyOptional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
		return stack.m_41619_() ? LazyOptional.empty() : stack.m_255036_(1).getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM);
	}
	public static LazyOptional<IFluidHandler> getFluidHandler(Level level, BlockPos pos, Direction side) {
		BlockEntity blockEntity = level.m_7702_(pos);
		return blockEntity == null ? LazyOptional.empty() : blockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, side);
	}
	public static boolean tryPlaceFluid(Player player, Level level, InteractionHand hand, BlockPos pos, IFluidHandler fluidSource, FluidStack resource) {
		FluidStack available = fluidSource.drain(new FluidStack(resource, 1000), FluidAction.SIMULATE);
		if (available.getAmount() < 1000) { return false; }
		Fluid fluid = available.getFluid();
		BlockState state = level.m_8055_(pos);
		boolean holdsLiquid = state.m_60734_() instanceof LiquidBlockContainer container && container.m_6044_(level, pos, state, fluid);
		if (!holdsLiquid && !state.canBeReplaced(fluid)) { return false; }
		FluidType type = fluid.getFluidType();
		boolean vaporize = type.isVaporizedOnPlacement(level, pos, available);
		FluidStack drained = fluidSource.drain(available, FluidAction.EXECUTE);
		if (drained.isEmpty()) { return false; }
		if (vaporize) {
			type.onVaporize(player, level, pos, drained);
		} else if (holdsLiquid) {
			((LiquidBlockContainer) state.m_60734_()).placeLiquid(level, pos, state, fluid.defaultFluidState());
		} else {
			// Sets the block without breaking what was there and plays no sound; Forge first
			// destroys a replaceable non-liquid block with drops and plays the empty sound.
			level.m_7731_(pos, fluid.defaultFluidState().createLegacyBlock(), 11);
		}
		return true;
	}
}

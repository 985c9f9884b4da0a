// Stand-in for Forge (host): the capabilities.
package net.minecraftforge.common.capabilities;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.IItemHandler;
public final class ForgeCapabilities {
	public static final Capability<IFluidHandler> FLUID_HANDLER = new Capability<>();
	public static final Capability<IFluidHandlerItem> FLUID_HANDLER_ITEM = new Capability<>();
	public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>();
}

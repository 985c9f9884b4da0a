package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.Optional;

import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Implemented by storages that expose a fluid handler for a controller.
 */
public interface INativeControllerFluidStorage {
	/**
	 * Returns the optional fluid handler exposed to the controller.
	 *
	 * @return fluid handler for the controller, if any
	 */
	Optional<IFluidHandler> getControllerFluidHandler();
}

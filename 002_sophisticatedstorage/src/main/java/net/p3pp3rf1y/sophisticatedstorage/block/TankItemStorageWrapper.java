/*
 * Presents an item stack as tank storage. The constructor loads the contents stored on the stack.
 * If the stack carries a linked-storage endpoint, it instead binds to the group's host: on the
 * server thread through the saved group data, and on the client by building a
 * TankLinkedStorageHostWrapper from synced contents. save writes the contents back to the stack
 * only while unlinked, then runs the change callback. getCapability exposes the tank to item fluid
 * handling through a delegate that is rebuilt on every call.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fml.util.thread.SidedThreadGroups;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ClientLinkedStorageContents;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupsSavedData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;
import net.p3pp3rf1y.sophisticatedstorage.item.TankBlockItem;

public class TankItemStorageWrapper extends TankStorageWrapper {
	private final ItemStack stack;
	private Runnable onChanged;

	public TankItemStorageWrapper(ItemStack stack) {
		this(stack, () -> {});
	}

	public TankItemStorageWrapper(ItemStack stack, Runnable onChanged) {
		// The change and render callbacks passed up are no-ops, because persistence goes through
		// save instead. Tier, height and the locked flag are re-read from the stack whenever the
		// superclass queries them. The tier casts throw ClassCastException if the stack's item or
		// its block is not a tank.
		super(() -> {},
				() -> {},
				() -> ((TankBlock) ((TankBlockItem) stack.m_41720_()).m_40614_()).getTier(),
				() -> TankItemContents.height(stack),
				() -> TankItemContents.flag(stack, "locked", false));
		this.stack = stack;
		LinkedStorageEndpointData endpoint = LinkedStorageStackData.getEndpoint(stack);
		if (endpoint == null) {
			loadCanonicalData(TankItemContents.read(stack));
			contentsUuid = NBTHelper.getUniqueId(stack, "uuid").orElse(null);
		} else if (Thread.currentThread().getThreadGroup() == SidedThreadGroups.SERVER) {
			MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
			// With no running server, or no matching tank host, nothing is loaded or linked, so
			// the wrapper keeps the superclass's initial state.
			if (server != null) {
				LinkedStorageGroupsSavedData.get(server.m_129783_()).manager().resolveVirtualHost(endpoint, false)
						.filter(TankStorageWrapper.class::isInstance)
						.map(TankStorageWrapper.class::cast)
						.ifPresent(this::setLinkedStorage);
			}
		} else {
			// Linking happens only when the client has both contents and a host descriptor for the
			// group, and the descriptor's factoryId names the tank factory.
			ClientLinkedStorageContents.getContents(endpoint.groupId())
					.ifPresent(contents -> ClientLinkedStorageContents.getHostDescriptor(endpoint.groupId())
							.filter(descriptor -> TankLinkedStorageHostWrapper.FACTORY_ID.toString()
									.equals(descriptor.m_128461_("factoryId")))
							.map(descriptor -> descriptor.m_128469_("virtualCarrier"))
							.ifPresent(carrier -> setLinkedStorage(TankLinkedStorageHostWrapper.create(contents, carrier))));
		}
		this.onChanged = onChanged;
	}

	@Nullable
	public static IFluidHandlerItem getCapability(ItemStack stack) {
		// The supplier runs on every handler call, so each query builds a fresh wrapper from the
		// stack's current data. A null delegate makes every method report zero tanks, zero amounts
		// or EMPTY.
		return new ItemFluidHandler(stack, () -> {
			if (stack.m_41613_() != 1) {
				return null;
			}
			TankItemStorageWrapper wrapper = new TankItemStorageWrapper(stack);
			// A stack that is not linked always gets a handler filtered by its locked flag. A
			// linked stack whose host could not be resolved gets null, so it behaves as having no
			// tanks.
			return LinkedStorageStackData.getEndpoint(stack) == null || wrapper.isLinkedStorage()
					? new ContentsFilteredFluidHandler(wrapper.getTankFluidHandler(), () -> TankItemContents.flag(stack, "locked", false))
					: null;
		});
	}

	/**
	 * Reloads from the given snapshot rather than from the wrapped stack.
	 */
	public void refreshContents(ItemStack snapshot) {
		loadCanonicalData(TankItemContents.read(snapshot));
	}

	private record ItemFluidHandler(ItemStack stack, Supplier<IFluidHandler> delegateSupplier) implements IFluidHandlerItem {
		@Override
		public ItemStack getContainer() {
			return stack;
		}

		@Override
		public int getTanks() {
			IFluidHandler delegate = delegateSupplier.get();
			return delegate == null ? 0 : delegate.getTanks();
		}

		@Override
		public FluidStack getFluidInTank(int tank) {
			IFluidHandler delegate = delegateSupplier.get();
			return delegate == null ? FluidStack.EMPTY : delegate.getFluidInTank(tank);
		}

		@Override
		public int getTankCapacity(int tank) {
			IFluidHandler delegate = delegateSupplier.get();
			return delegate == null ? 0 : delegate.getTankCapacity(tank);
		}

		@Override
		public boolean isFluidValid(int tank, FluidStack fluid) {
			IFluidHandler delegate = delegateSupplier.get();
			return delegate != null && delegate.isFluidValid(tank, fluid);
		}

		@Override
		public int fill(FluidStack fluid, IFluidHandler.FluidAction action) {
			IFluidHandler delegate = delegateSupplier.get();
			return delegate == null ? 0 : delegate.fill(fluid, action);
		}

		@Override
		public FluidStack drain(FluidStack fluid, IFluidHandler.FluidAction action) {
			IFluidHandler delegate = delegateSupplier.get();
			return delegate == null ? FluidStack.EMPTY : delegate.drain(fluid, action);
		}

		@Override
		public FluidStack drain(int amount, IFluidHandler.FluidAction action) {
			IFluidHandler delegate = delegateSupplier.get();
			return delegate == null ? FluidStack.EMPTY : delegate.drain(amount, action);
		}
	}

	@Override
	protected void save() {
		// The stack is still null while the superclass constructor runs. A linked wrapper's data
		// belongs to the host, so nothing is written to the stack.
		if (stack == null || isLinkedStorage()) {
			return;
		}
		TankItemContents.write(stack, saveCanonicalData(new CompoundTag()));
		if (contentsUuid != null) {
			// The uuid is stored next to the contents so that a later wrapper built from this
			// stack reads it back in its constructor.
			stack.m_41784_().m_128362_("uuid", contentsUuid);
		}
		onChanged.run();
	}

	@Override
	protected UpgradeHandler createUpgradeHandler(int size, CompoundTag persistent, Runnable saveHandlers, Runnable refreshHandler) {
		// The supplied save handler is replaced with this::save, so upgrade changes are persisted
		// into the stack and trigger onChanged.
		return super.createUpgradeHandler(size, persistent, this::save, refreshHandler);
	}

	@Override
	public ItemStack getWrappedStorageStack() {
		return stack;
	}

	@Override
	protected void onUpgradeRefresh() {
		//noop
	}

	@Override
	public String getStorageType() {
		return STORAGE_TYPE;
	}

	public Component getDisplayName() {
		return stack.m_41786_();
	}
}

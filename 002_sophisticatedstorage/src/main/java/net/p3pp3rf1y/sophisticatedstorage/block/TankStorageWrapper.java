/*
 * Gives a tank block fluid storage with no item slots: a lazily built fluid handler, a four-slot
 * inventory for fluid containers and a handler that fills or drains those containers against the
 * tank. Capacity is the tier's per-block capacity times the height times the product of the stack
 * upgrade multipliers, and the fluid transfer limit grows with height and stack upgrades. When
 * another storage is linked, most getters forward to that storage's wrapper instead of using local
 * state. The three cached objects are dropped whenever contents NBT is replaced, loaded or
 * cleared, so the next getter rebuilds them from current data.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageFluidHandler;
import net.p3pp3rf1y.sophisticatedcore.api.StorageContentsType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.stack.StackUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.tank.TankContainerHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.voiding.VoidType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.voiding.VoidUpgradeItem;
import net.p3pp3rf1y.sophisticatedstorage.Config;

public abstract class TankStorageWrapper extends StorageWrapper {
	static final String STORAGE_TYPE = "tank";
	static final String FLUID_TAG = "tankFluid";
	public static final String CONTAINERS_TAG = "fluidContainers";
	/**
	 * Tier, height and lock state are read through suppliers on every call, so a tier or height
	 * change shows up in the next capacity value without rebuilding anything.
	 */
	private final Supplier<TankTier> tier;
	private final IntSupplier height;
	private final BooleanSupplier locked;
	private final Runnable synchronize;
	/**
	 * Cached and built on first use; null means "rebuild on next access".
	 */
	@Nullable
	private TankFluidHandler tankFluidHandler;
	@Nullable
	private ItemStackHandler containerInventory;
	@Nullable
	private TankContainerHandler containerHandler;
	// game time before which fluid containers are not processed again
	private long containerCooldown;

	protected TankStorageWrapper(Runnable persist, Runnable synchronize, Supplier<TankTier> tier, IntSupplier height, BooleanSupplier locked) {
		super(() -> persist, synchronize, persist);
		this.tier = tier;
		this.height = height;
		this.locked = locked;
		this.synchronize = synchronize;
	}

	public int getCapacity() {
		// Only this wrapper's own tier and height count unless a linked storage supplies its
		// capacity. TankTier.capacity throws if the height is outside one to five or the
		// multiplier is below one.
		return getLinkedStorage().map(storage -> ((TankStorageWrapper) storage).getCapacity()).orElseGet(() -> tier.get().capacity(height.getAsInt(), getStackMultiplier()));
	}

	public double getStackMultiplier() {
		// Starts from the base multiplier and multiplies in each stack upgrade wrapper, e.g. base
		// 1 with ×2 and ×4 upgrades gives 8.
		double multiplier = getBaseStackSizeMultiplier();
		for (StackUpgradeItem.Wrapper wrapper : getUpgradeHandler().getTypeWrappers(StackUpgradeItem.TYPE)) {
			multiplier *= wrapper.getStackSizeMultiplier();
		}
		return multiplier;
	}

	public TankFluidHandler getTankFluidHandler() {
		if (isLinkedStorage()) {
			return ((TankStorageWrapper) getLinkedStorage().orElseThrow()).getTankFluidHandler();
		}
		if (tankFluidHandler == null) {
			// The handler is given method references rather than values, so capacity, transfer
			// limit, voiding and lock state are re-evaluated each time it uses them.
			TankFluidHandler handler = new TankFluidHandler(
					this::getCapacity,
					this::getMaxTransfer,
					this::getWrappedStorageStack,
					locked,
					this::shouldVoidFluid,
					this::persistFluid,
					synchronize
			);
			handler.load(getContentsNbt().m_128469_(FLUID_TAG));
			tankFluidHandler = handler;
		}
		return tankFluidHandler;
	}

	private int getMaxTransfer() {
		// Only a configured share of the extra stack multiplier counts, e.g. ratio 0.5 with
		// multiplier 4 gives 1 + 0.5 × 3 = 2.5. The result is at least 1000 and is capped at
		// Integer.MAX_VALUE before the int cast: 100 × height 1 × 1 would be raised to 1000.
		double adjustedMultiplier = 1 + Config.SERVER.pumpUpgrade.stackMultiplierRatio.get() * (getStackMultiplier() - 1);
		return (int) Math.min(Integer.MAX_VALUE, Math.max(1000d, (double) Config.SERVER.pumpUpgrade.maxInputOutput.get() * getFluidTransferScale() * adjustedMultiplier));
	}

	public ItemStackHandler getContainerInventory() {
		if (isLinkedStorage()) {
			return ((TankStorageWrapper) getLinkedStorage().orElseThrow()).getContainerInventory();
		}
		if (containerInventory == null) {
			// Each slot change writes the whole inventory back into contents NBT and saves, so one
			// change costs one full serialization.
			ItemStackHandler inventory = new ItemStackHandler(4) {
				@Override
				protected void onContentsChanged(int slot) {
					getContentsNbt().m_128365_(CONTAINERS_TAG, serializeNBT());
					save();
				}

				@Override
				public boolean isItemValid(int slot, ItemStack stack) {
					// Calling getContainerHandler here is fine even while the handler is being
					// built, because the inventory already exists and is cached by then.
					return getContainerHandler().isItemValid(slot, stack);
				}
			};
			inventory.deserializeNBT(getContentsNbt().m_128469_(CONTAINERS_TAG));
			containerInventory = inventory;
		}
		return containerInventory;
	}

	public TankContainerHandler getContainerHandler() {
		if (isLinkedStorage()) {
			return ((TankStorageWrapper) getLinkedStorage().orElseThrow()).getContainerHandler();
		}
		if (containerHandler == null) {
			// Builds the inventory first; contents, capacity, fill and drain are forwarded to the
			// tank handler, so container processing follows the same limits and lock as other
			// fluid access.
			containerHandler = new TankContainerHandler(getContainerInventory()) {
				public FluidStack getContents() {
					return getTankFluidHandler().getFluidInTank(0);
				}

				public int getTankCapacity() {
					return getCapacity();
				}

				public int fill(FluidStack resource, IFluidHandler.FluidAction action, boolean ignoreInOutLimit) {
					return getTankFluidHandler().fill(resource, action, ignoreInOutLimit);
				}

				public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action, boolean ignoreInOutLimit) {
					return getTankFluidHandler().drain(maxDrain, action, ignoreInOutLimit);
				}
			};
		}
		return containerHandler;
	}

	public void tickContainers(long gameTime) {
		// A successful processing pass blocks further passes for 20 ticks: processed at 100, the
		// next attempt runs at 120. A pass that processes nothing sets no cooldown, so it is
		// retried every tick.
		if (gameTime < containerCooldown) {
			return;
		}
		if (getContainerHandler().processContainers()) {
			containerCooldown = gameTime + 20L;
		}
	}

	public boolean hasContainerItems() {
		// Scans slots in order and returns as soon as one slot's check passes.
		for (int slot = 0; slot < getContainerInventory().getSlots(); slot++) {
			if (!getContainerInventory().getStackInSlot(slot).m_41619_()) {
				return true;
			}
		}
		return false;
	}

	public List<ItemStack> removeContainerItems() {
		List<ItemStack> removed = new ArrayList<>();
		// The list gets one entry per slot, empty slots included, and clearing each slot fires
		// onContentsChanged, so this saves once per slot.
		for (int slot = 0; slot < getContainerInventory().getSlots(); slot++) {
			removed.add(getContainerInventory().getStackInSlot(slot).m_41777_());
			getContainerInventory().setStackInSlot(slot, ItemStack.f_41583_);
		}
		return removed;
	}

	private void persistFluid() {
		getContentsNbt().m_128365_(FLUID_TAG, getTankFluidHandler().save());
		save();
	}

	CompoundTag partitionContents(FluidStack fluid, List<ItemStack> upgrades, boolean retainSettings) {
		// Without retainSettings the result holds only fluid, upgrades and slot count; settings
		// and the container inventory are carried over only when retainSettings is true.
		CompoundTag data = retainSettings ? saveCanonicalData(new CompoundTag()) : new CompoundTag();
		CompoundTag contents = new CompoundTag();
		if (retainSettings && getContentsNbt().m_128441_(CONTAINERS_TAG)) {
			contents.m_128365_(CONTAINERS_TAG, getContentsNbt().m_128469_(CONTAINERS_TAG).m_6426_());
		}
		CompoundTag fluidData = new CompoundTag();
		// An empty fluid still writes a FLUID_TAG compound, just without the inner fluid entry.
		if (!fluid.isEmpty()) {
			fluidData.m_128365_(TankFluidHandler.FLUID_TAG, fluid.writeToNBT(new CompoundTag()));
		}
		contents.m_128365_(FLUID_TAG, fluidData);

		// The upgrades list must not be longer than the tier's upgrade slot count, since
		// ItemStackHandler rejects slot indexes past its size.
		ItemStackHandler upgradeInventory = new ItemStackHandler(tier.get().upgradeSlots());
		for (int slot = 0; slot < upgrades.size(); slot++) {
			upgradeInventory.setStackInSlot(slot, upgrades.get(slot).m_41777_());
		}
		contents.m_128365_("upgradeInventory", upgradeInventory.serializeNBT());
		data.m_128365_("contents", contents);
		data.m_128405_("numberOfUpgradeSlots", tier.get().upgradeSlots());
		return data;
	}

	void applyPartition(CompoundTag data) {
		// Loading drops the cached handlers first; the upgrade refresh and synchronize run after
		// save so they see and send the loaded state.
		loadCanonicalData(data);
		getUpgradeHandler().setRenderUpgradeItems();
		save();
		onUpgradeRefresh();
		synchronize.run();
	}

	private boolean shouldVoidFluid(FluidStack fluid, VoidType type) {
		// Voids if any void upgrade agrees; with no void upgrades this is false.
		return getUpgradeHandler().getTypeWrappers(VoidUpgradeItem.TYPE).stream().anyMatch(wrapper -> wrapper.shouldVoidFluid(fluid, type));
	}

	@Override
	public Optional<IStorageFluidHandler> getFluidHandler() {
		return isLinkedStorage() ? super.getFluidHandler() : Optional.of(getTankFluidHandler());
	}

	@Override
	public double getMinimumStackMultiplierRequired() {
		// Gives the multiplier the current fluid needs to fit, e.g. 96000 stored in a tier with
		// 48000 capacity at this height and multiplier 1 requires 2.0. TankUpgradeHandler refuses
		// upgrade changes that drop below this.
		return (double) getTankFluidHandler().getFluidInTank(0).getAmount() / tier.get().capacity(height.getAsInt(), 1d);
	}

	public int getFluidTransferScale() {
		return height.getAsInt();
	}

	@Override
	public Set<StorageContentsType> getSupportedContents() {
		return Set.of(StorageContentsType.FLUID);
	}

	@Override
	public Optional<UUID> getContentsUuid() {
		if (isLinkedStorage()) {
			return getLinkedStorage().orElseThrow().getContentsUuid();
		}
		if (contentsUuid == null) {
			// A new random UUID is saved right away so later calls return the same id.
			contentsUuid = UUID.randomUUID();
			save();
		}
		return Optional.of(contentsUuid);
	}

	@Override
	public int getDefaultNumberOfInventorySlots() {
		return 0;
	}

	@Override
	public int getNumberOfInventorySlots() {
		return 0;
	}

	@Override
	public int getDefaultNumberOfUpgradeSlots() {
		return tier.get().upgradeSlots();
	}

	@Override
	protected boolean isAllowedInStorage(ItemStack stack) {
		return false;
	}

	@Override
	protected UpgradeHandler createUpgradeHandler(int slots, CompoundTag contents, Runnable saveHandler, Runnable invalidateCaches) {
		// Every wrapper refresh also calls onUpgradeRefresh on this wrapper.
		return new TankUpgradeHandler(slots, this, contents, saveHandler, invalidateCaches) {
			@Override
			public void refreshUpgradeWrappers() {
				super.refreshUpgradeWrappers();
				TankStorageWrapper.this.onUpgradeRefresh();
			}
		};
	}

	@Override
	public void onContentsNbtUpdated() {
		// Cleared before super runs so nothing it triggers reads stale handlers.
		tankFluidHandler = null;
		containerInventory = null;
		containerHandler = null;
		super.onContentsNbtUpdated();
	}

	@Override
	void loadCanonicalData(CompoundTag tag) {
		tankFluidHandler = null;
		containerInventory = null;
		containerHandler = null;
		// Missing keys get defaults so super always finds contents and the tier's upgrade slot
		// count.
		if (!tag.m_128441_("contents")) {
			tag.m_128365_("contents", new CompoundTag());
		}
		if (!tag.m_128441_("numberOfUpgradeSlots")) {
			tag.m_128405_("numberOfUpgradeSlots", tier.get().upgradeSlots());
		}
		super.loadCanonicalData(tag);
	}

	@Override
	void clearCanonicalStorageData() {
		tankFluidHandler = null;
		containerInventory = null;
		containerHandler = null;
		super.clearCanonicalStorageData();
	}
}

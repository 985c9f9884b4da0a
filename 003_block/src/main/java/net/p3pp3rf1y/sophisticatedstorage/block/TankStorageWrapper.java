package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageFluidHandler;
import net.p3pp3rf1y.sophisticatedcore.api.StorageContentsType;
import net.p3pp3rf1y.sophisticatedcore.common.gui.SortBy;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.stack.StackUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.tank.TankContainerHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.voiding.VoidType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.voiding.VoidUpgradeItem;
import net.p3pp3rf1y.sophisticatedstorage.Config;

import org.jspecify.annotations.Nullable;

/**
 * Tank storage that holds a single fluid plus four container slots and no item slots; when linked,
 * capacity, handlers and contents UUID come from the linked tank.
 */
public abstract class TankStorageWrapper extends StorageWrapper {
	static final String STORAGE_TYPE = "tank";
	static final String FLUID_TAG = "tankFluid";
	static final String CONTAINERS_TAG = "fluidContainers";
	private final Supplier<TankTier> tier;
	private final IntSupplier height;
	private final Supplier<RegistryAccess> registries;
	private final BooleanSupplier locked;
	private final Runnable synchronize;
	@Nullable
	private TankFluidHandler tankFluidHandler;
	@Nullable
	private ItemStacksResourceHandler containerInventory;
	@Nullable
	private TankContainerHandler containerHandler;
	private long containerCooldown;

	protected TankStorageWrapper(Runnable persist, Runnable synchronize, Supplier<TankTier> tier,
			IntSupplier height, Supplier<RegistryAccess> registries, BooleanSupplier locked) {
		super(() -> persist, synchronize, persist);
		this.tier = tier;
		this.height = height;
		this.registries = registries;
		this.locked = locked;
		this.synchronize = synchronize;
	}

	public int getCapacity() {
		// A linked tank reports the linked one's capacity, so its own tier and height are ignored.
		return getLinkedStorage()
				.map(linked -> ((TankStorageWrapper) linked).getCapacity())
				.orElseGet(() -> tier.get().capacity(height.getAsInt(), getStackMultiplier()));
	}

	public double getStackMultiplier() {
		// The result is the base multiplier times every stack upgrade's multiplier, so two x4
		// upgrades on base 1 give 16.
		double multiplier = getBaseStackSizeMultiplier();
		for (var upgrade : getUpgradeHandler().getTypeWrappers(StackUpgradeItem.TYPE)) {
			multiplier *= upgrade.getStackSizeMultiplier();
		}
		return multiplier;
	}

	public TankFluidHandler getTankFluidHandler() {
		if (getLinkedStorage().isPresent()) {
			return ((TankStorageWrapper) getLinkedStorage().orElseThrow()).getTankFluidHandler();
		}
		// The handler is built lazily from the stored fluid; onContentsUpdated clears it so the
		// next call reloads from the replaced contents.
		if (tankFluidHandler == null) {
			TankFluidHandler handler = new TankFluidHandler(this::getCapacity, this::getMaxTransfer,
					this::getWrappedStorageStack, locked, this::shouldVoidFluid,
					this::persistFluid, synchronize);
			handler.load(registries.get(), encodeFluid(getContents().tank().fluid()));
			tankFluidHandler = handler;
		}
		return tankFluidHandler;
	}

	private CompoundTag encodeFluid(FluidStack fluid) {
		CompoundTag tag = new CompoundTag();
		// An empty fluid encodes as an empty tag rather than an encoded empty stack.
		if (!fluid.isEmpty()) {
			tag.put("fluid", FluidStack.CODEC.encodeStart(registries.get().createSerializationContext(NbtOps.INSTANCE), fluid).getOrThrow());
		}
		return tag;
	}

	private int getMaxTransfer() {
		// Only part of the stack bonus applies to pumping: a ratio of 0.5 with multiplier 4 gives
		// 1 + 0.5 * 3 = 2.5.
		double adjustedMultiplier = 1 + Config.SERVER.pumpUpgrade.stackMultiplierRatio.get() * (getStackMultiplier() - 1);
		// For example, 400 max I/O, height 2 and 2.5 give 2000; the result is never below 1000 and
		// is capped before the int cast.
		return (int) Math.min(Integer.MAX_VALUE, Math.max(1000d, (double) Config.SERVER.pumpUpgrade.maxInputOutput.get() * getFluidTransferScale() * adjustedMultiplier));
	}

	public ItemStacksResourceHandler getContainerInventory() {
		if (getLinkedStorage().isPresent()) {
			return ((TankStorageWrapper) getLinkedStorage().orElseThrow()).getContainerInventory();
		}
		if (containerInventory == null) {
			// while the stored containers are being filled in, changes are neither persisted nor validated
			boolean[] loading = {true};
			ItemStacksResourceHandler inventory = new ItemStacksResourceHandler(4) {
				@Override
				protected void onContentsChanged(int slot, ItemStack previousContents) {
					if (!loading[0]) {
						TankStorageWrapper.this.getContents().tank().setContainers(ItemContainerContents.fromItems(containerStacks(this)));
						TankStorageWrapper.this.save();
					}
				}

				@Override
				public boolean isValid(int slot, ItemResource resource) {
					return loading[0] || TankStorageWrapper.this.getContainerHandler().isItemValid(slot, resource.toStack(1));
				}
			};
			// Cached before filling, so a re-entrant call during the fill gets this same inventory
			// instead of building another.
			containerInventory = inventory;
			ItemContainerContents containers = getContents().tank().containers();
			// Only the first four stored stacks are loaded.
			for (int slot = 0; slot < Math.min(4, containers.getSlots()); slot++) {
				ItemStack stack = containers.getStackInSlot(slot);
				inventory.set(slot, ItemResource.of(stack), stack.getCount());
			}
			// From here on every change rewrites the stored containers and saves, and isValid
			// checks items against the container handler.
			loading[0] = false;
		}
		return containerInventory;
	}

	private static List<ItemStack> containerStacks(ItemStacksResourceHandler inventory) {
		List<ItemStack> stacks = new ArrayList<>();
		// Empty slots are kept, so list index matches slot index.
		for (int slot = 0; slot < inventory.size(); slot++) {
			stacks.add(inventory.getResource(slot).toStack(inventory.getAmountAsInt(slot)));
		}
		return stacks;
	}

	public TankContainerHandler getContainerHandler() {
		if (getLinkedStorage().isPresent()) {
			return ((TankStorageWrapper) getLinkedStorage().orElseThrow()).getContainerHandler();
		}
		if (containerHandler == null) {
			// Routes container filling and draining to tank slot 0. Slot writes go through the
			// inventory, so they are persisted.
			containerHandler = new TankContainerHandler(getContainerInventory()) {
				public FluidStack getContents() {
					return TankStorageWrapper.this.getTankFluidHandler().getFluidInTank(0);
				}

				public int getTankCapacity() {
					return TankStorageWrapper.this.getCapacity();
				}

				public int insert(FluidResource resource, int amount, TransactionContext tx, boolean ignoreInOutLimit) {
					return TankStorageWrapper.this.getTankFluidHandler().insert(0, resource, amount, tx, ignoreInOutLimit);
				}

				public int extract(FluidResource resource, int amount, TransactionContext tx, boolean ignoreInOutLimit) {
					return TankStorageWrapper.this.getTankFluidHandler().extract(0, resource, amount, tx, ignoreInOutLimit);
				}

				protected ItemStack getStackInSlot(int slot) {
					ItemStacksResourceHandler inventory = TankStorageWrapper.this.getContainerInventory();
					return inventory.getResource(slot).toStack(inventory.getAmountAsInt(slot));
				}

				protected void setStackInSlot(int slot, ItemStack stack) {
					TankStorageWrapper.this.getContainerInventory().set(slot, ItemResource.of(stack), stack.getCount());
				}
			};
		}
		return containerHandler;
	}

	public void tickContainers(long gameTime) {
		// The 20-tick cooldown starts only after a pass that processed something; otherwise
		// containers are retried every tick.
		if (gameTime >= containerCooldown && getContainerHandler().processContainers()) {
			containerCooldown = gameTime + 20L;
		}
	}

	public boolean hasContainerItems() {
		for (ItemStack stack : containerStacks(getContainerInventory())) {
			if (!stack.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public List<ItemStack> removeContainerItems() {
		// This snapshot is taken before clearing. Each cleared slot triggers its own save.
		List<ItemStack> removed = containerStacks(getContainerInventory());
		for (int slot = 0; slot < getContainerInventory().size(); slot++) {
			getContainerInventory().set(slot, ItemResource.EMPTY, 0);
		}
		return removed;
	}

	private void persistFluid() {
		getContents().tank().setFluid(getTankFluidHandler().getFluidInTank(0));
		save();
	}

	TankItemContents.Contents partitionContents(FluidStack fluid, List<ItemStack> upgrades,
			boolean retainSettings) {
		List<ItemStack> upgradeStacks = new ArrayList<>();
		// Upgrades are padded with empty stacks up to the tier's slot count, but a longer list is
		// kept whole.
		for (int slot = 0; slot < Math.max(tier.get().upgradeSlots(), upgrades.size()); slot++) {
			upgradeStacks.add(slot < upgrades.size() ? upgrades.get(slot).copy() : ItemStack.EMPTY);
		}
		ItemContainerContents containers = retainSettings
				? (containerInventory == null ? getContents().tank().containers() : ItemContainerContents.fromItems(containerStacks(containerInventory)))
				: ItemContainerContents.EMPTY;
		return new TankItemContents.Contents(fluid.copy(), ItemContainerContents.fromItems(upgradeStacks),
				containers, upgradeStacks.size(), retainSettings ? getSortBy() : SortBy.NAME);
	}

	void applyPartition(TankItemContents.Contents partition) {
		// Order matters: contents are replaced and saved before upgrade wrappers refresh and
		// clients are synchronized.
		loadPartition(partition);
		save();
		onUpgradeRefresh();
		synchronize.run();
	}

	protected void loadPartition(TankItemContents.Contents partition) {
		// Contents are edited on a copy and swapped in whole. Upgrades beyond the partition's slot
		// count are dropped.
		numberOfUpgradeSlots = partition.upgradeSlots();
		ContainerContents contents = getContents().copy();
		contents.tank().setFluid(partition.fluid());
		contents.tank().setContainers(partition.containers());
		contents.upgrades().setStacks(NonNullList.withSize(partition.upgradeSlots(), ItemStack.EMPTY));
		for (int slot = 0; slot < Math.min(partition.upgrades().getSlots(), partition.upgradeSlots()); slot++) {
			contents.upgrades().stacks().set(slot, partition.upgrades().getStackInSlot(slot));
		}
		replaceContents(contents);
		setSortBy(partition.sortBy());
		getUpgradeHandler().setRenderUpgradeItems();
	}

	void clearCanonicalStorageData() {
		applyPartition(new TankItemContents.Contents(FluidStack.EMPTY, ItemContainerContents.EMPTY,
				ItemContainerContents.EMPTY, tier.get().upgradeSlots(), SortBy.NAME));
	}

	private boolean shouldVoidFluid(FluidResource fluid, VoidType type) {
		return getUpgradeHandler().getTypeWrappers(VoidUpgradeItem.TYPE).stream()
				.anyMatch(wrapper -> wrapper.shouldVoidFluid(fluid, type));
	}

	@Override
	public Optional<IStorageFluidHandler> getFluidHandler() {
		return getLinkedStorage().isPresent() ? super.getFluidHandler() : Optional.of(getTankFluidHandler());
	}

	@Override
	public double getMinimumStackMultiplierRequired() {
		// This is the fluid amount over capacity at multiplier 1, e.g. 48000 in a 32000 base
		// capacity needs 1.5.
		return (double) getTankFluidHandler().getFluidInTank(0).getAmount() / tier.get().capacity(height.getAsInt(), 1.0);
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
		if (getLinkedStorage().isPresent()) {
			return getLinkedStorage().orElseThrow().getContentsUuid();
		}
		// A UUID is created on first request and saved at once, so it stays stable across reloads.
		if (contentsUuid == null) {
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
	protected boolean isAllowedInStorage(ItemResource resource) {
		return false;
	}

	@Override
	protected UpgradeHandler createUpgradeHandler(int slots, ContainerContents contents,
			Runnable saveHandler, Runnable invalidateCaches) {
		return new TankUpgradeHandler(slots, this, contents, saveHandler, invalidateCaches) {
			@Override
			public void refreshUpgradeWrappers() {
				super.refreshUpgradeWrappers();
				// Tank-specific refresh runs after the base handler has rebuilt its wrappers.
				TankStorageWrapper.this.onUpgradeRefresh();
			}
		};
	}

	@Override
	public void onContentsUpdated() {
		tankFluidHandler = null;
		containerInventory = null;
		containerHandler = null;
		super.onContentsUpdated();
	}
}

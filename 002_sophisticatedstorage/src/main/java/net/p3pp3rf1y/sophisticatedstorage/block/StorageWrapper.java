package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageFluidHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.api.StorageContentsType;
import net.p3pp3rf1y.sophisticatedcore.common.gui.SortBy;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

/**
 * Storage contents kept as canonical NBT: {contents:{...}, numberOfUpgradeSlots, sortBy}. A linked wrapper takes its
 * upgrades and fluid handler from the storage it is linked to.
 */
public abstract class StorageWrapper implements IStorageWrapper {
	private static final String CONTENTS_TAG = "contents";
	private static final String UPGRADE_SLOTS_TAG = "numberOfUpgradeSlots";
	private static final String SORT_BY_TAG = "sortBy";
	private final Supplier<Runnable> saveHandler;
	private final Runnable onRenderInfoChanged;
	private final Runnable markDirty;
	private final RenderInfo renderInfo = new RenderInfo();
	private CompoundTag contentsNbt = new CompoundTag();
	// -1 until loaded: the default slot count is read only once the subclass is constructed.
	private int numberOfUpgradeSlots = -1;
	private SortBy sortBy = SortBy.NAME;
	@Nullable
	private UpgradeHandler upgradeHandler;
	@Nullable
	private StorageWrapper linkedStorage;
	private Runnable upgradeCachesInvalidatedHandler = () -> {};
	@Nullable
	protected UUID contentsUuid;

	/**
	 * @param saveHandler         gives what save() runs to persist the contents
	 * @param onRenderInfoChanged runs when what is drawn changes (a block then updates its clients)
	 * @param markDirty           runs when the upgrades change
	 */
	protected StorageWrapper(Supplier<Runnable> saveHandler, Runnable onRenderInfoChanged, Runnable markDirty) {
		this.saveHandler = saveHandler;
		this.onRenderInfoChanged = onRenderInfoChanged;
		this.markDirty = markDirty;
	}

	public Optional<StorageWrapper> getLinkedStorage() {
		return Optional.ofNullable(linkedStorage);
	}

	public boolean isLinkedStorage() {
		return linkedStorage != null;
	}

	public void setLinkedStorage(@Nullable StorageWrapper linkedStorage) {
		this.linkedStorage = linkedStorage;
	}

	@Override
	public double getBaseStackSizeMultiplier() {
		return 1;
	}

	@Override
	public UpgradeHandler getUpgradeHandler() {
		if (linkedStorage != null) {
			return linkedStorage.getUpgradeHandler();
		}
		if (upgradeHandler == null) {
			upgradeHandler = createUpgradeHandler(getNumberOfUpgradeSlots(), contentsNbt, this::save, this::onUpgradesChanged);
			serializeRenderInfo();
		}
		return upgradeHandler;
	}

	private int getNumberOfUpgradeSlots() {
		return numberOfUpgradeSlots < 0 ? getDefaultNumberOfUpgradeSlots() : numberOfUpgradeSlots;
	}

	protected UpgradeHandler createUpgradeHandler(int slots, CompoundTag contents, Runnable save, Runnable invalidateCaches) {
		return new UpgradeHandler(slots, this, contents, save, invalidateCaches);
	}

	private void onUpgradesChanged() {
		serializeRenderInfo();
		markDirty.run();
		onRenderInfoChanged.run();
		upgradeCachesInvalidatedHandler.run();
	}

	/**
	 * Resizes the upgrade slots; the handler is rebuilt from the contents, so upgrades past the new size are lost.
	 */
	public void changeSize(int inventorySlotsToAdd, int upgradeSlotsToAdd) {
		numberOfUpgradeSlots = getNumberOfUpgradeSlots() + upgradeSlotsToAdd;
		upgradeHandler = null;
		UpgradeHandler handler = getUpgradeHandler();
		contentsNbt.m_128365_("upgradeInventory", handler.serializeNBT());
		handler.setRenderUpgradeItems();
		save();
		onUpgradesChanged();
	}

	public ItemStack getWrappedStorageStack() {
		return ItemStack.f_41583_;
	}

	public CompoundTag getContentsNbt() {
		return contentsNbt;
	}

	protected void save() {
		saveHandler.get().run();
	}

	CompoundTag saveCanonicalData(CompoundTag tag) {
		tag.m_128365_(CONTENTS_TAG, contentsNbt.m_6426_());
		tag.m_128405_(UPGRADE_SLOTS_TAG, getNumberOfUpgradeSlots());
		tag.m_128359_(SORT_BY_TAG, sortBy.m_7912_());
		return tag;
	}

	/**
	 * Replaces the contents and rebuilds the upgrade handler from them. Never saves: item wrappers load before they
	 * can save.
	 */
	void loadCanonicalData(CompoundTag tag) {
		contentsNbt = tag.m_128469_(CONTENTS_TAG).m_6426_();
		numberOfUpgradeSlots = tag.m_128451_(UPGRADE_SLOTS_TAG);
		sortBy = SortBy.fromName(tag.m_128461_(SORT_BY_TAG));
		onContentsNbtUpdated();
		getUpgradeHandler();
	}

	/**
	 * Applies an empty partition: no fluid, upgrades or containers, the default upgrade slots, sorted by name.
	 */
	void clearCanonicalStorageData() {
		CompoundTag empty = new CompoundTag();
		empty.m_128365_(CONTENTS_TAG, new CompoundTag());
		empty.m_128405_(UPGRADE_SLOTS_TAG, getDefaultNumberOfUpgradeSlots());
		empty.m_128359_(SORT_BY_TAG, SortBy.NAME.m_7912_());
		loadCanonicalData(empty);
		save();
		onUpgradeRefresh();
		onRenderInfoChanged.run();
	}

	public void onContentsNbtUpdated() {
		upgradeHandler = null;
	}

	public RenderInfo getRenderInfo() {
		return renderInfo;
	}

	public CompoundTag getRenderInfoNbt() {
		return renderInfo.getNbt();
	}

	public void synchronizeLinkedRenderInfo(CompoundTag renderInfoNbt) {
		renderInfo.set(renderInfoNbt.m_6426_());
	}

	private void serializeRenderInfo() {
		CompoundTag nbt = new CompoundTag();
		nbt.m_128365_("upgradeItems", getUpgradeHandler().serializeNBT());
		renderInfo.set(nbt);
		onRenderInfoSerialized(nbt);
	}

	protected void onRenderInfoSerialized(CompoundTag serialized) {
	}

	public void setUpgradeCachesInvalidatedHandler(Runnable handler) {
		upgradeCachesInvalidatedHandler = handler;
	}

	public Optional<IStorageFluidHandler> getFluidHandler() {
		return getLinkedStorage().flatMap(StorageWrapper::getFluidHandler);
	}

	public abstract Optional<UUID> getContentsUuid();

	public abstract Set<StorageContentsType> getSupportedContents();

	public abstract int getDefaultNumberOfInventorySlots();

	public abstract int getNumberOfInventorySlots();

	public abstract int getDefaultNumberOfUpgradeSlots();

	protected abstract boolean isAllowedInStorage(ItemStack stack);

	protected abstract void onUpgradeRefresh();

	public abstract String getStorageType();

	/**
	 * What is drawn for a storage (its upgrade items), with a listener told of each change.
	 */
	public static class RenderInfo {
		private CompoundTag nbt = new CompoundTag();
		@Nullable
		private Consumer<RenderInfo> changeListener;

		public CompoundTag getNbt() {
			return nbt;
		}

		public void setRenderUpdateChangeListener(Consumer<RenderInfo> changeListener) {
			this.changeListener = changeListener;
		}

		private void set(CompoundTag nbt) {
			this.nbt = nbt;
			if (changeListener != null) {
				changeListener.accept(this);
			}
		}
	}
}

/*
 * Block entity for a storage. It owns a StorageWrapper made by the subclass, a custom name, a
 * lock, three display flags and an optional linked storage endpoint. Every setter goes through
 * changed(), which marks the entity and notifies the block through WorldHelper. When an endpoint
 * is set, the wrapper points at the group's shared host on the server, or at a host built from
 * data the server sent on the client. The fluid handler capability is built on request and dropped
 * when caps are invalidated or the chunk unloads.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageBlockEndpoint;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageContents;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointRole;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupsSavedData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageHostFactories;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;
import net.p3pp3rf1y.sophisticatedstorage.common.gui.StorageContainerMenu;

/**
 * A storage block: its wrapper (saved under "storageWrapper"), name, lock and display flags, and its linked
 * storage endpoint.
 */
public abstract class StorageBlockEntity extends BlockEntity implements Clearable, ILinkedStorageBlockEndpoint {
	private static final String STORAGE_WRAPPER_TAG = "storageWrapper";
	private static final String UUID_TAG = "uuid";
	private static final String CUSTOM_NAME_TAG = "customName";
	private static final String LINKED_STORAGE_TAG = "linkedStorage";
	private final StorageWrapper storageWrapper;
	@Nullable
	private Component customName;
	private boolean locked;
	private boolean showLock = true;
	private boolean showTier = true;
	private boolean showUpgrades;
	/**
	 * Set through setBeingUpgraded; while it is true, canRefreshUpgrades returns false.
	 */
	private boolean beingUpgraded;
	@Nullable
	private LinkedStorageEndpointData linkedStorageEndpoint;
	/**
	 * Consulted only when the level is not a ServerLevel; bindClientLinkedStorage sets it, and it
	 * is PRIMARY until then.
	 */
	private LinkedStorageEndpointRole clientRole = LinkedStorageEndpointRole.PRIMARY;
	@Nullable
	private LazyOptional<IFluidHandler> fluidCapability;

	protected StorageBlockEntity(BlockPos pos, BlockState state, BlockEntityType<?> type) {
		super(type, pos, state);
		// createStorageWrapper is called from this constructor, so the subclass's override runs
		// before that subclass's own field initializers and cannot rely on them.
		storageWrapper = createStorageWrapper();
	}

	protected abstract StorageWrapper createStorageWrapper();

	public StorageWrapper getStorageWrapper() {
		return storageWrapper;
	}

	public void setCustomName(@Nullable Component name) {
		customName = name;
		changed();
	}

	@Nullable
	public Component m_7770_() {
		return customName;
	}

	public Component m_5446_() {
		// Without a custom name, this falls back to the name of an ItemStack made from the current
		// state's m_60734_().
		return customName != null ? customName : new ItemStack(m_58900_().m_60734_()).m_41786_();
	}

	public Component getMenuDisplayName() {
		return m_5446_();
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean shouldShowLock() {
		return showLock;
	}

	public boolean shouldShowTier() {
		return showTier;
	}

	public boolean shouldShowUpgrades() {
		return showUpgrades;
	}

	public void toggleLock() {
		locked = !locked;
		changed();
	}

	public void toggleLockVisibility() {
		showLock = !showLock;
		changed();
	}

	public void toggleTierVisiblity() {
		showTier = !showTier;
		changed();
	}

	public void toggleUpgradesVisiblity() {
		showUpgrades = !showUpgrades;
		changed();
	}

	private void changed() {
		m_6596_();
		// The WorldHelper notification goes out only when a level is attached and its f_46443_
		// flag is false; m_6596_ runs in every case.
		if (f_58857_ != null && !f_58857_.f_46443_) {
			WorldHelper.notifyBlockUpdate(this);
		}
	}

	protected boolean canRefreshUpgrades() {
		return !beingUpgraded;
	}

	protected void setBeingUpgraded(boolean beingUpgraded) {
		this.beingUpgraded = beingUpgraded;
	}

	public abstract boolean shouldDropContents();

	protected abstract String getStorageType();

	public abstract SophisticatedOpenersCounter getOpenersCounter();

	protected void closeMenusForThisBlock() {
		if (f_58857_ != null) {
			// Menus are matched by identity with this entity, so a menu for another storage of the
			// same type stays open.
			f_58857_.m_6907_().stream()
					.filter(player -> player.f_36096_ instanceof StorageContainerMenu menu && menu.getStorageBlockEntity() == this)
					.forEach(Player::m_6915_);
		}
	}

	// This mod has no storage controller block, so there is no controller to leave or rejoin.
	public BlockPos getControlledStorageBlockPos() {
		return f_58858_;
	}

	protected void removeFromController() {
	}

	protected void reregisterWithController() {
	}

	@Nullable
	public IFluidHandler getExternalFluidHandler(@Nullable Direction side) {
		// The side is not used: every side gets the same handler, or null when the wrapper has
		// none.
		return getStorageWrapper().getFluidHandler().orElse(null);
	}

	/**
	 * The fluid handler is made on first request and kept until invalidateStorageCap; while there is none, nothing is
	 * kept, so a later request builds it.
	 */
	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
		if (cap != ForgeCapabilities.FLUID_HANDLER) {
			return super.getCapability(cap, side);
		}
		// When there is no handler, empty is returned without caching, so a handler that appears
		// later, for example once the wrapper is linked, is found on the next request.
		if (fluidCapability == null) {
			IFluidHandler handler = getExternalFluidHandler(side);
			if (handler == null) {
				return LazyOptional.empty();
			}
			fluidCapability = LazyOptional.of(() -> handler);
		}
		return fluidCapability.cast();
	}

	@Override
	public void invalidateCaps() {
		super.invalidateCaps();
		invalidateStorageCap();
	}

	protected void invalidateStorageCap() {
		// Invalidating tells holders of the old LazyOptional that it is gone; setting the field to
		// null lets the next request build a fresh one.
		if (fluidCapability != null) {
			fluidCapability.invalidate();
			fluidCapability = null;
		}
	}

	@Nullable
	public LinkedStorageEndpointData getLinkedStorageEndpointData() {
		return linkedStorageEndpoint;
	}

	public boolean isLinkedStorage() {
		return linkedStorageEndpoint != null;
	}

	protected boolean hasLinkedStorageEndpoint(ItemStack stack) {
		return LinkedStorageStackData.getEndpoint(stack) != null;
	}

	protected boolean isSecondaryLinkedStorageEndpoint(Level level) {
		if (linkedStorageEndpoint == null) {
			return false;
		}
		// On the server, the group's manager decides which endpoint is primary; on any other
		// Level, the role last bound from the server is used.
		return level instanceof ServerLevel serverLevel
				? !LinkedStorageGroupsSavedData.get(serverLevel).manager().isPrimaryEndpoint(linkedStorageEndpoint.groupId(), linkedStorageEndpoint.endpointId())
				: clientRole == LinkedStorageEndpointRole.SECONDARY;
	}

	/**
	 * Binds this block to a linked group: its own contents went into the group (or it had none), so they are cleared.
	 */
	void setLinkedStorageEndpoint(ServerLevel level, LinkedStorageEndpointData endpoint) {
		// This block's own contents are cleared first, which also saves and refreshes the render
		// info; then the wrapper is linked to the group and the change is reported.
		storageWrapper.clearCanonicalStorageData();
		linkedStorageEndpoint = endpoint;
		linkStorageWrapper(level);
		changed();
	}

	protected void restoreLinkedStorageEndpoint(ServerLevel level, ItemStack stack) {
		// A stack without endpoint data gives null here, which leaves the wrapper unlinked.
		linkedStorageEndpoint = LinkedStorageStackData.getEndpoint(stack);
		linkStorageWrapper(level);
		changed();
	}

	protected void copyLinkedStorageEndpointTo(ItemStack stack) {
		if (linkedStorageEndpoint != null) {
			LinkedStorageStackData.setEndpoint(stack, linkedStorageEndpoint);
			// Without a level, the stack is marked as not primary.
			LinkedStorageStackData.setPrimaryEndpoint(stack, f_58857_ != null && !isSecondaryLinkedStorageEndpoint(f_58857_));
		}
	}

	protected void clearLinkedStorage() {
		linkedStorageEndpoint = null;
		storageWrapper.setLinkedStorage(null);
	}

	/**
	 * On the client, the wrapper is linked to a host built from the contents and carrier the server sent.
	 */
	protected void bindClientLinkedStorage(LinkedStorageEndpointData endpoint, LinkedStorageEndpointRole role, ILinkedStorageContents contents, ResourceLocation factoryId, CompoundTag carrier) {
		linkedStorageEndpoint = endpoint;
		clientRole = role;
		// If the factory returns no host, or a host that is not a StorageWrapper, the wrapper is
		// left unlinked.
		storageWrapper.setLinkedStorage(LinkedStorageHostFactories.create(factoryId, contents, carrier)
				.filter(StorageWrapper.class::isInstance).map(StorageWrapper.class::cast).orElse(null));
	}

	// On the server the wrapper uses the group's host; the client binds it from the update instead.
	private void linkStorageWrapper(@Nullable Level level) {
		// Without an endpoint the wrapper is unlinked; with an endpoint on a level that is not a
		// ServerLevel, it stays as bindClientLinkedStorage set it.
		if (linkedStorageEndpoint == null) {
			storageWrapper.setLinkedStorage(null);
		} else if (level instanceof ServerLevel serverLevel) {
			// resolveVirtualHost is called with false; a missing host, or one that is not a
			// StorageWrapper, unlinks the wrapper.
			storageWrapper.setLinkedStorage(LinkedStorageGroupsSavedData.get(serverLevel).manager().resolveVirtualHost(linkedStorageEndpoint, false)
					.filter(StorageWrapper.class::isInstance).map(StorageWrapper.class::cast).orElse(null));
		}
	}

	@Override
	public void onLoad() {
		super.onLoad();
		// Repeats the link made while reading the tag, now with the level this entity is loaded
		// into.
		linkStorageWrapper(f_58857_);
	}

	@Override
	public void onChunkUnloaded() {
		super.onChunkUnloaded();
		// Only the fluid capability is dropped here; the wrapper and its link stay as they are.
		invalidateStorageCap();
	}

	// A storage without item slots has only its upgrades left to clear.
	@Override
	public void m_6211_() {
		UpgradeHandler upgrades = getStorageWrapper().getUpgradeHandler();
		for (int slot = 0; slot < upgrades.getSlots(); slot++) {
			upgrades.setStackInSlot(slot, ItemStack.f_41583_);
		}
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		// The wrapper's canonical data is written, and the contents UUID is added beside it only
		// when one is set.
		CompoundTag wrapperTag = storageWrapper.saveCanonicalData(new CompoundTag());
		if (storageWrapper.contentsUuid != null) {
			wrapperTag.m_128362_(UUID_TAG, storageWrapper.contentsUuid);
		}
		tag.m_128365_(STORAGE_WRAPPER_TAG, wrapperTag);
		tag.m_128379_("locked", locked);
		tag.m_128379_("showLock", showLock);
		tag.m_128379_("showTier", showTier);
		tag.m_128379_("showUpgrades", showUpgrades);
		if (customName != null) {
			// The name is saved as plain text from getString, so loading rebuilds it from that
			// string alone, without its styling.
			tag.m_128359_(CUSTOM_NAME_TAG, customName.getString());
		}
		if (linkedStorageEndpoint != null) {
			tag.m_128365_(LINKED_STORAGE_TAG, linkedStorageEndpoint.save());
		}
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		// Wrapper data is replaced only when the tag contains it; otherwise the wrapper keeps its
		// current contents.
		if (tag.m_128441_(STORAGE_WRAPPER_TAG)) {
			CompoundTag wrapperTag = tag.m_128469_(STORAGE_WRAPPER_TAG);
			storageWrapper.loadCanonicalData(wrapperTag);
			storageWrapper.contentsUuid = wrapperTag.m_128403_(UUID_TAG) ? wrapperTag.m_128342_(UUID_TAG) : null;
		}
		// A missing flag keeps its current value, so a tag without showTier leaves it true; a
		// missing name or endpoint, by contrast, is cleared.
		locked = flag(tag, "locked", locked);
		showLock = flag(tag, "showLock", showLock);
		showTier = flag(tag, "showTier", showTier);
		showUpgrades = flag(tag, "showUpgrades", showUpgrades);
		customName = tag.m_128441_(CUSTOM_NAME_TAG) ? Component.m_237113_(tag.m_128461_(CUSTOM_NAME_TAG)) : null;
		linkedStorageEndpoint = tag.m_128441_(LINKED_STORAGE_TAG) ? LinkedStorageEndpointData.load(tag.m_128469_(LINKED_STORAGE_TAG)) : null;
		// Re-links the wrapper for the endpoint just read; on a level that is not a ServerLevel,
		// this only unlinks it, and only when the tag had no endpoint.
		linkStorageWrapper(f_58857_);
	}

	private static boolean flag(CompoundTag tag, String key, boolean current) {
		return tag.m_128441_(key) ? tag.m_128471_(key) : current;
	}

	// Clients get what the world saves.
	@Override
	public CompoundTag m_5995_() {
		// The update tag is a full save, so clients also receive the contents, name, flags and
		// endpoint.
		CompoundTag tag = new CompoundTag();
		m_183515_(tag);
		return tag;
	}
}

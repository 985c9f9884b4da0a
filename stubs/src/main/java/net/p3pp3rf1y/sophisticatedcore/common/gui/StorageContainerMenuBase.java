// Stand-in for the library sophisticatedcore: a storage menu (upgrade slots, then the extra slots) with client-to-server messages.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public abstract class StorageContainerMenuBase<S extends IStorageWrapper> extends AbstractContainerMenu implements ISyncedContainer {
	// Server-side menus by container id: the stand-in's route for sendToServer.
	private static final Map<Integer, StorageContainerMenuBase<?>> SERVER_MENUS = new HashMap<>();
	protected final Player player;
	protected S storageWrapper;
	private S boundWrapper;
	private final List<StorageUpgradeSlot> upgradeSlots = new ArrayList<>();
	private final List<Slot> extraSlots;

	// The parent wrapper, storage item slot and its lock concern storages carried in the player's inventory; unused here.
	protected StorageContainerMenuBase(MenuType<?> menuType, int containerId, Player player, S storageWrapper, IStorageWrapper parentStorageWrapper, int storageItemSlotIndex, boolean shouldLockStorageItemSlot, List<Slot> extraSlots) {
		super(menuType, containerId);
		this.player = player;
		this.storageWrapper = boundWrapper = storageWrapper;
		this.extraSlots = extraSlots;
		UpgradeHandler upgradeHandler = storageWrapper.getUpgradeHandler();
		for (int slot = 0; slot < upgradeHandler.getSlots(); slot++) {
			StorageUpgradeSlot upgradeSlot = instantiateUpgradeSlot(upgradeHandler, slot);
			upgradeSlots.add(upgradeSlot);
			addSlot(upgradeSlot);
		}
		extraSlots.forEach(this::addSlot);
		if (!isClientSide()) {
			SERVER_MENUS.put(containerId, this);
		}
	}

	public S getStorageWrapper() {
		return storageWrapper;
	}

	public Optional<Entity> getEntity() {
		return Optional.empty();
	}

	public Optional<BlockPos> getBlockPosition() {
		return Optional.empty();
	}

	public List<Slot> getExtraSlots() {
		return extraSlots;
	}

	public boolean isClientSide() {
		return player.m_9236_().f_46443_;
	}

	protected StorageUpgradeSlot instantiateUpgradeSlot(UpgradeHandler upgradeHandler, int slot) {
		return new StorageUpgradeSlot(this, upgradeHandler, slot);
	}

	public void sendToServer(Consumer<CompoundTag> writer) {
		CompoundTag data = new CompoundTag();
		writer.accept(data);
		StorageContainerMenuBase<?> serverMenu = SERVER_MENUS.get(f_38840_);
		if (serverMenu != null) {
			serverMenu.handleMessage(data);
		}
	}

	// The base menu knows no actions of its own.
	@Override
	public void handleMessage(CompoundTag data) {
	}

	protected boolean storageItemHasChanged() {
		return getStorageWrapper() != boundWrapper;
	}

	public boolean detectSettingsChangeAndReload() {
		if (!storageItemHasChanged()) {
			return false;
		}
		refreshAllSlots();
		onUpgradesChanged();
		return true;
	}

	// Binds the menu and its upgrade slots to the storage's current wrapper and upgrade handler.
	public void refreshAllSlots() {
		storageWrapper = boundWrapper = getStorageWrapper();
		UpgradeHandler upgradeHandler = storageWrapper.getUpgradeHandler();
		upgradeSlots.forEach(slot -> slot.upgradeHandler = upgradeHandler);
	}

	public void onUpgradesChanged() {
		storageWrapper.getUpgradeHandler().refreshUpgradeWrappers();
	}

	public abstract void openSettings();

	// Upgrade slots sit in a column left of the screen.
	public static class StorageUpgradeSlot extends SlotItemHandler {
		private UpgradeHandler upgradeHandler;

		public StorageUpgradeSlot(StorageContainerMenuBase<?> menu, UpgradeHandler upgradeHandler, int slot) {
			super(upgradeHandler, slot, -18, 8 + slot * 18);
			this.upgradeHandler = upgradeHandler;
		}

		@Override
		public IItemHandler getItemHandler() {
			return upgradeHandler;
		}
	}
}

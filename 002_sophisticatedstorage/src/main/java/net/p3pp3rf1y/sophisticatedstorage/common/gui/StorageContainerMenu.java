/*
 * A menu over a storage block position. Only that position is written to the network by
 * writeMenuData and read back by readMenuData. The constructor takes the wrapper of the storage
 * block entity at the position. Later calls look the block entity up again and fall back to the
 * wrapper from construction once it is gone.
 */
package net.p3pp3rf1y.sophisticatedstorage.common.gui;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.util.NoopStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.StorageWrapper;

/**
 * A menu over the storage block at a position. The block entity is looked up on every use, so the menu follows a
 * replaced block entity and stops being valid once there is none.
 */
public class StorageContainerMenu extends StorageContainerMenuBase<StorageWrapper> {
	private final BlockPos pos;

	protected StorageContainerMenu(MenuType<?> type, int id, Player player, BlockPos pos, boolean shouldLockStorageItemSlot, List<Slot> extraSlots) {
		// orElseThrow makes construction fail when there is no storage block entity at pos;
		// NoopStorageWrapper and -1 go to the base class as its second wrapper and slot index.
		super(type, id, player, WorldHelper.getBlockEntity(player.m_9236_(), pos, StorageBlockEntity.class).orElseThrow().getStorageWrapper(),
				NoopStorageWrapper.INSTANCE, -1, shouldLockStorageItemSlot, extraSlots);
		this.pos = pos;
	}

	public static void writeMenuData(FriendlyByteBuf buffer, Player player, BlockPos pos) {
		// The player is not written; only pos is sent, and readMenuData reads that single value
		// back.
		buffer.m_130064_(pos);
	}

	public static BlockPos readMenuData(FriendlyByteBuf buffer, Player player) {
		return buffer.m_130135_();
	}

	@Nullable
	public StorageBlockEntity getStorageBlockEntity() {
		return WorldHelper.getBlockEntity(player.m_9236_(), pos, StorageBlockEntity.class).orElse(null);
	}

	@Override
	public StorageWrapper getStorageWrapper() {
		StorageBlockEntity storage = getStorageBlockEntity();
		// storageWrapper is the wrapper taken at construction, so this never returns null even
		// after the block entity is gone.
		return storage == null ? storageWrapper : storage.getStorageWrapper();
	}

	@Override
	public Optional<BlockPos> getBlockPosition() {
		return Optional.of(pos);
	}

	@Override
	public boolean m_6875_(Player player) {
		StorageBlockEntity storage = getStorageBlockEntity();
		// The menu is usable only while a storage block entity is found at pos and m_58901_ is
		// false on it.
		return storage != null && !storage.m_58901_();
	}

	@Override
	public void openSettings() {
	}
}

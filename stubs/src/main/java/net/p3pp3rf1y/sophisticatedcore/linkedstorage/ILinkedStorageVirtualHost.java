// Stand-in for the library sophisticatedcore: the storage a linked group's endpoints all use.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public interface ILinkedStorageVirtualHost {
	void onLinkedStorageContentsChanged();

	void onVirtualCarrierChanged(CompoundTag carrier);

	Optional<CompoundTag> getVirtualCarrierSnapshot();

	Optional<Component> getLinkedStorageDisplayName();

	Optional<LinkedStorageSnapshotProfile> getLinkedStorageSnapshotProfile();
}

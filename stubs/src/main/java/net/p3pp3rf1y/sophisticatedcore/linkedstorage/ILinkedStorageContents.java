// Stand-in for the library sophisticatedcore: the shared contents of a linked group, as its host sees them.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public interface ILinkedStorageContents {
	UUID groupId();

	// A copy of the canonical contents.
	CompoundTag getContents();

	void setContents(CompoundTag contents);

	void markChanged();

	void markRenderDirty();

	void markVirtualCarrierDirty();

	void onHandlersInvalidated();
}

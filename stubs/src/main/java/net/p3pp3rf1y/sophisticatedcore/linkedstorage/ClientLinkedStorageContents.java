// Stand-in for the library sophisticatedcore: the client's cache of linked groups, filled from the server's updates.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class ClientLinkedStorageContents {
	private static final Map<UUID, Group> GROUPS = new HashMap<>();
	private static final Map<UUID, CompoundTag> DESCRIPTORS = new HashMap<>();

	// A group seen first, or with another revision, takes the data and counts as updated.
	public static void updateContents(UUID groupId, long revision, CompoundTag contents, Component displayName, int inventorySlots, int upgradeSlots, int extraSlots) {
		Group group = GROUPS.get(groupId);
		if (group == null) {
			GROUPS.put(groupId, group = new Group(groupId));
		} else if (group.revision == revision) {
			return;
		}
		group.revision = revision;
		group.contents = contents.m_6426_();
		group.profile = new LinkedStorageSnapshotProfile(displayName, inventorySlots, upgradeSlots, extraSlots);
		group.updated = true;
	}

	public static void updateHostDescriptor(UUID groupId, CompoundTag descriptor) {
		DESCRIPTORS.put(groupId, descriptor.m_6426_());
	}

	public static Optional<ILinkedStorageContents> getContents(UUID groupId) {
		return Optional.ofNullable(GROUPS.get(groupId));
	}

	public static Optional<CompoundTag> getHostDescriptor(UUID groupId) {
		return Optional.ofNullable(DESCRIPTORS.get(groupId)).map(CompoundTag::m_6426_);
	}

	public static Optional<LinkedStorageSnapshotProfile> getProfile(UUID groupId) {
		return Optional.ofNullable(GROUPS.get(groupId)).map(group -> group.profile);
	}

	// True once per update of the group.
	public static boolean removeUpdatedGroup(UUID groupId) {
		Group group = GROUPS.get(groupId);
		if (group == null || !group.updated) {
			return false;
		}
		group.updated = false;
		return true;
	}

	// Writes made by a client-side host stay local; the server's next update replaces them.
	private static class Group implements ILinkedStorageContents {
		private final UUID id;
		private long revision;
		private CompoundTag contents = new CompoundTag();
		private LinkedStorageSnapshotProfile profile;
		private boolean updated;

		Group(UUID id) {
			this.id = id;
		}

		@Override
		public UUID groupId() {
			return id;
		}

		@Override
		public CompoundTag getContents() {
			return contents.m_6426_();
		}

		@Override
		public void setContents(CompoundTag contents) {
			this.contents = contents.m_6426_();
		}

		@Override
		public void markChanged() {
		}

		@Override
		public void markRenderDirty() {
		}

		@Override
		public void markVirtualCarrierDirty() {
		}

		@Override
		public void onHandlersInvalidated() {
		}
	}
}

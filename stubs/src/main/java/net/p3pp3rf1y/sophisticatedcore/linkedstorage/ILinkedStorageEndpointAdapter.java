// Stand-in for the library sophisticatedcore: what the linking step asks of one kind of endpoint.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

public interface ILinkedStorageEndpointAdapter<T> {
	Compatibility getCompatibility(ServerLevel level, T endpoint, LinkedStorageHostDescriptor descriptor);

	LinkedStorageHostDescriptor createHostDescriptor(ServerLevel level, T endpoint);

	CompoundTag copyCanonicalContents(ServerLevel level, T endpoint);

	void bindEndpoint(ServerLevel level, T endpoint, LinkedStorageEndpointData data);

	enum Compatibility {
		COMPATIBLE, HAS_CONTENTS, INCOMPATIBLE
	}
}

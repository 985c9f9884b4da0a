// Stand-in for the library sophisticatedcore: a block entity that can be a linked group's endpoint.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import javax.annotation.Nullable;

public interface ILinkedStorageBlockEndpoint {
	boolean isLinkedStorageCandidate();

	// Null while the block is in no linked group.
	@Nullable
	LinkedStorageEndpointData getLinkedStorageEndpointData();

	ILinkedStorageEndpointAdapter<ILinkedStorageBlockEndpoint> getLinkedStorageBlockEndpointAdapter();

	// The endpoint a link made on this block applies to (a multi-block storage answers its main block).
	default ILinkedStorageBlockEndpoint getLinkedStorageInteractionTarget() {
		return this;
	}
}

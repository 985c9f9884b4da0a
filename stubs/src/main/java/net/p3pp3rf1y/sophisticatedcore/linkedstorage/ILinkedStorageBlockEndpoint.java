// Stand-in for the library sophisticatedcore: a block entity that can be a linked group's endpoint.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

public interface ILinkedStorageBlockEndpoint {
	boolean isLinkedStorageCandidate();

	ILinkedStorageEndpointAdapter<ILinkedStorageBlockEndpoint> getLinkedStorageBlockEndpointAdapter();

	// The endpoint a link made on this block applies to (a multi-block storage answers its main block).
	default ILinkedStorageBlockEndpoint getLinkedStorageInteractionTarget() {
		return this;
	}
}

// Stand-in for the library sophisticatedcore: an endpoint's role in its group.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

public enum LinkedStorageEndpointRole {
	PRIMARY, SECONDARY
}

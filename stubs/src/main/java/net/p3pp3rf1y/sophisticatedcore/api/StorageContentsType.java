// Stand-in for the library sophisticatedcore: kinds of contents a storage holds.
package net.p3pp3rf1y.sophisticatedcore.api;

public enum StorageContentsType {
	FLUID
}

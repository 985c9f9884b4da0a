// Stand-in for the library sophisticatedcore: when a void upgrade destroys what comes in.
package net.p3pp3rf1y.sophisticatedcore.upgrades.voiding;

public enum VoidType {
	ALWAYS, STORAGE_OVERFLOW, SLOT_OVERFLOW
}

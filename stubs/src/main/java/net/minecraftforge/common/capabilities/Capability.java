// Stand-in for Forge (host): a capability key.
package net.minecraftforge.common.capabilities;
public final class Capability<T> {
	Capability() {
	}
}

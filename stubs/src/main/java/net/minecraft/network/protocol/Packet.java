// Stand-in for Minecraft (host): Packet (kept, not encoded)
package net.minecraft.network.protocol;
public interface Packet<T> {
	// Handles the packet where it arrives; the stand-in delivers this way only what a client sends.
	default void m_5797_(T listener) {}
}

// Stand-in for Minecraft (host): Packet (kept, not encoded)
package net.minecraft.network.protocol;
public interface Packet<T> {}

// Stand-in for Minecraft (host): Registry
package net.minecraft.core;
public interface Registry<T> {}

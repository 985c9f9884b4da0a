// Stand-in for Minecraft (host): item overrides.
package net.minecraft.client.renderer.block.model;
public class ItemOverrides {
	public static final ItemOverrides EMPTY = new ItemOverrides();
}

// Stand-in for Minecraft (host): the colour a block shows on maps (no maps are drawn).
package net.minecraft.world.level.material;
public final class MapColor {
	public static final MapColor f_283906_ = new MapColor();
}

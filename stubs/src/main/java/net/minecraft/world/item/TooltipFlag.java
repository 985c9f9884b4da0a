// Stand-in for Minecraft (host): TooltipFlag
package net.minecraft.world.item;
public interface TooltipFlag {
	TooltipFlag NORMAL = () -> false;
	boolean isAdvanced();
}

// Stand-in for Minecraft (host): TooltipComponent
package net.minecraft.world.inventory.tooltip;
public interface TooltipComponent {}

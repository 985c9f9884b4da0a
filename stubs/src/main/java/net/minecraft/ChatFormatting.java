// Stand-in for Minecraft (host): ChatFormatting
package net.minecraft;
public enum ChatFormatting {
	AQUA, GRAY, GOLD, WHITE
}

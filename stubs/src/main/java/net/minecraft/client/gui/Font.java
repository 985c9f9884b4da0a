// Stand-in for Minecraft (host): 6 px a char.
package net.minecraft.client.gui;
public class Font {
	public int width(String text) { return 6 * text.length(); }
}

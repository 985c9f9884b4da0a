// Stand-in for Minecraft (host): Style (colour only)
package net.minecraft.network.chat;
import net.minecraft.ChatFormatting;
public final class Style {
	public static final Style EMPTY = new Style(null);
	private final ChatFormatting color;
	private Style(ChatFormatting color) { this.color = color; }
	public ChatFormatting getColor() { return color; }
	/**
	 * Any format, even BOLD, becomes the colour.
	 */
	public Style applyFormat(ChatFormatting format) { return new Style(format); }
}

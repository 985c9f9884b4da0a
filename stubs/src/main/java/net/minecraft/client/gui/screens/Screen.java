// Stand-in for Minecraft (host): screen.
package net.minecraft.client.gui.screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	protected Screen(Component title) { this.title = title; }
	public void init(Minecraft mc, int w, int h) { minecraft = mc; font = mc.font; width = w; height = h; init(); }
	protected void init() {}
}

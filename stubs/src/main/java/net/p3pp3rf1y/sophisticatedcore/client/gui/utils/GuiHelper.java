// Stand-in for the library sophisticatedcore: GUI drawing helpers.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class GuiHelper {
	public static final ResourceLocation GUI_CONTROLS = new ResourceLocation("sophisticatedcore", "textures/gui/gui_controls.png");

	// One 18x18 slot frame per column and row.
	public static void renderSlotsBackground(GuiGraphics graphics, int x, int y, int cols, int rows) {
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				graphics.fill(x + col * 18, y + row * 18, x + col * 18 + 18, y + row * 18 + 18, 0xFF8B8B8B);
			}
		}
	}

	public static void blit(GuiGraphics graphics, int x, int y, TextureBlitData data) {
		graphics.blit(data.texture(), x, y, data.uv().u(), data.uv().v(), data.dimension().width(), data.dimension().height());
	}
}

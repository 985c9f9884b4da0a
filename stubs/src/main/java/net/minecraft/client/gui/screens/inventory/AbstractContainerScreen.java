// Stand-in for Minecraft (host): menu screen.
package net.minecraft.client.gui.screens.inventory;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected int imageWidth = 176, imageHeight = 166, titleLabelX = 8, titleLabelY = 6, leftPos, topPos;
	protected final T menu;
	protected Slot hoveredSlot;
	public AbstractContainerScreen(T menu, Inventory inventory, Component title) { super(title); this.menu = menu; }
	protected void init() { leftPos = (width - imageWidth) / 2; topPos = (height - imageHeight) / 2; }
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		renderBg(g, partialTick, mouseX, mouseY);
		hoveredSlot = null;
		// Every slot is tested and the last match wins. Slot contents are never drawn here, unlike
		// in the real screen.
		for (Slot slot : menu.slots) {
			int x = leftPos + slot.f_40220_, y = topPos + slot.f_40221_;
			if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) hoveredSlot = slot;
		}
		g.pose().pushPose();
		g.pose().translate(leftPos, topPos, 0);
		renderLabels(g, mouseX, mouseY);
		g.pose().popPose();
		renderTooltip(g, mouseX, mouseY);
	}
	protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);
	protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) { g.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false); }
	protected void renderTooltip(GuiGraphics g, int x, int y) { if (menu.getCarried().m_41619_() && hoveredSlot != null && hoveredSlot.hasItem()) g.renderTooltip(font, hoveredSlot.getItem(), x, y); }
	/**
	 * This always returns false, so a release does nothing; the real screen finishes drags and
	 * clicks here.
	 */
	public boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }
}

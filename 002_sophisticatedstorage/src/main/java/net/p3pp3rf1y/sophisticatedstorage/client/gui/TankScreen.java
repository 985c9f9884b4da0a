/*
 * Draws a tank screen whose storage area is one fluid gauge, with the fluid's name and amount
 * beside it, and turns a mouse release over the gauge into a fluid transfer with the carried item.
 * renderBg, mouseReleased and renderTooltip all use the same gauge rectangle, 18 wide and
 * GAUGE_HEIGHT tall at offset (7, 17) from the screen origin, so moving the gauge means changing
 * renderBg and isOverGauge together. Fluid and capacity are read from the menu every frame.
 */
package net.p3pp3rf1y.sophisticatedstorage.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.fluids.FluidStack;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.tank.TankInventoryControl;
import net.p3pp3rf1y.sophisticatedcore.util.FluidTooltipHelper;
import net.p3pp3rf1y.sophisticatedstorage.common.gui.ITankMenu;

public class TankScreen<T extends StorageContainerMenuBase<?> & ITankMenu> extends StorageScreenBase<T> {
	/**
	 * Gauge height in pixels; it is also the whole storage area height and the hit-test height.
	 */
	private static final int GAUGE_HEIGHT = 90;
	private static final TextureBlitData ARROW = new TextureBlitData(GuiHelper.GUI_CONTROLS, new UV(97, 216), new Dimension(15, 8));

	public TankScreen(T menu, Inventory inv, Component title) {
		super(menu, inv, title);
	}

	@Override
	protected String getStorageSettingsTabTooltip() {
		return "";
	}

	@Override
	protected int getStorageInventoryHeight(int numberOfRows) {
		// The storage area is always the gauge height, whatever row count is passed in.
		return GAUGE_HEIGHT;
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
		super.renderBg(guiGraphics, partialTick, mouseX, mouseY);

		FluidStack fluid = menu.getFluid();
		int capacity = menu.getCapacity();
		int top = topPos + 17;
		int left = leftPos + 7;

		TankInventoryControl.renderTank(guiGraphics, left, top, GAUGE_HEIGHT, fluid, capacity);

		// Label text starts 24 pixels right of the gauge; an empty tank shows the translated empty
		// text instead of a fluid name.
		guiGraphics.drawString(font, fluid.isEmpty() ?
				 Component.translatable(StorageTranslationHelper.INSTANCE.translGui("tank.empty")) : fluid.getDisplayName(),
				left + 24, top + 2, 0x404040, false);
		// Experience fluids use their own translation key; both keys get the formatted current
		// amount and the formatted capacity as arguments.
		guiGraphics.drawString(font, Component.translatable(StorageTranslationHelper.INSTANCE.translGui("tank." + (FluidTooltipHelper.isExperience(fluid) ? "xp_amount" : "amount")),
						FluidTooltipHelper.formatAmount(fluid, fluid.getAmount()), FluidTooltipHelper.formatAmount(fluid, capacity)),
				left + 24, top + 13, 0x404040, false);

		for (Slot extraSlot : menu.getExtraSlots()) {
			GuiHelper.renderSlotsBackground(guiGraphics, leftPos + extraSlot.f_40220_ - 1, topPos + extraSlot.f_40221_ - 1, 1, 1);
		}

		// Draws the arrow texture 20 pixels below each of the first two extra slots, read by
		// index.
		for (int i = 0; i < 2; i++) {
			Slot tankSlot = menu.getExtraSlots().get(i);
			GuiHelper.blit(guiGraphics, leftPos + tankSlot.f_40220_, topPos + tankSlot.f_40221_ + 20, ARROW);
		}
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		// Only an empty hand or a single carried item over the gauge triggers the fluid exchange;
		// a stack of two or more falls through to normal handling.
		if (!isOverGauge(mouseX, mouseY) || menu.getCarried().getCount() > 1) {
			return super.mouseReleased(mouseX, mouseY, button);
		}
		menu.interactWithFluidContainer();
		return true;
	}

	private boolean isOverGauge(double mouseX, double mouseY) {
		return mouseX >= leftPos + 7 && mouseX < leftPos + 7 + 18 && mouseY >= topPos + 17 && mouseY < topPos + 17 + GAUGE_HEIGHT;
	}

	@Override
	protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		super.renderTooltip(guiGraphics, mouseX, mouseY);

		if (isOverGauge(mouseX, mouseY)) {
			FluidStack fluid = menu.getFluid();
			List<Component> tooltip = new ArrayList<>();
			// An empty tank gets only the contents line, with no name line.
			if (!fluid.isEmpty()) {
				tooltip.add(fluid.getDisplayName());
			}
			tooltip.add(FluidTooltipHelper.getContentsTooltip(fluid, menu.getCapacity()));
			guiGraphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
		}
	}
}

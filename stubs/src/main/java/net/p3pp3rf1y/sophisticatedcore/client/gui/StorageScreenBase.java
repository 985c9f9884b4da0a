// Stand-in for the library sophisticatedcore: the screen of a storage menu (a panel sized by the storage area).
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

public abstract class StorageScreenBase<S extends StorageContainerMenuBase<?>> extends AbstractContainerScreen<S> {
	protected StorageScreenBase(S menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		// Title row, storage area, then the player's inventory.
		imageHeight = 17 + getStorageInventoryHeight(0) + 97;
	}

	protected abstract String getStorageSettingsTabTooltip();

	protected abstract int getStorageInventoryHeight(int numberOfRows);

	@Override
	protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
	}
}

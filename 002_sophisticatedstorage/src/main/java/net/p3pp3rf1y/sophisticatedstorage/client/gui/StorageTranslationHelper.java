/*
 * Builds translation keys under the mod id, through one shared instance: translGui("x") gives
 * "gui.<modid>.x" and item tooltips get "item.<modid>.<name>.tooltip".
 */
package net.p3pp3rf1y.sophisticatedstorage.client.gui;

import net.p3pp3rf1y.sophisticatedstorage.SophisticatedStorage;

public class StorageTranslationHelper {
	public static final StorageTranslationHelper INSTANCE = new StorageTranslationHelper();

	private StorageTranslationHelper() {}

	public String translItemTooltip(String itemName) {
		return "item." + SophisticatedStorage.MODID + "." + itemName + ".tooltip";
	}

	public String translGui(String key) {
		return "gui." + SophisticatedStorage.MODID + "." + key;
	}
}

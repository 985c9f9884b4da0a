// Stand-in for the library sophisticatedcore: an upgrade item; its type makes its wrapper.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public interface IUpgradeItem<W> {
	UpgradeType<W> getType();

	// The stand-in's upgrades set no rules of their own; the storage's handler judges the rest.
	default Result canAddUpgradeTo(IStorageWrapper storage, ItemStack upgrade, boolean firstLevelStorage, boolean isClientSide) {
		return new Result(true);
	}

	default Result canSwapUpgradeFor(ItemStack replacement, int slot, IStorageWrapper storage, boolean isClientSide) {
		return new Result(true);
	}

	record Result(boolean isSuccessful) {}
}

// Stand-in for the library sophisticatedcore: an upgrade type, making the wrapper of an installed upgrade.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public interface UpgradeType<W> {
	W create(IStorageWrapper storage, ItemStack upgrade);
}

// Stand-in for the library sophisticatedcore: a storage as upgrades and the menu see it.
package net.p3pp3rf1y.sophisticatedcore.api;

import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public interface IStorageWrapper {
	UpgradeHandler getUpgradeHandler();

	double getBaseStackSizeMultiplier();

	double getMinimumStackMultiplierRequired();
}

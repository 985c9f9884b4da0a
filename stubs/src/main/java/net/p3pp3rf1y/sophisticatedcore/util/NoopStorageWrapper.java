// Stand-in for the library sophisticatedcore: a storage with nothing in it and no upgrade slots.
package net.p3pp3rf1y.sophisticatedcore.util;

import net.minecraft.nbt.CompoundTag;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public class NoopStorageWrapper implements IStorageWrapper {
	public static final NoopStorageWrapper INSTANCE = new NoopStorageWrapper();
	private final UpgradeHandler upgradeHandler = new UpgradeHandler(0, this, new CompoundTag(), () -> {}, () -> {});

	@Override
	public UpgradeHandler getUpgradeHandler() {
		return upgradeHandler;
	}

	@Override
	public double getBaseStackSizeMultiplier() {
		return 1;
	}

	// Holds nothing, so needs no multiplier.
	@Override
	public double getMinimumStackMultiplierRequired() {
		return 0;
	}
}

/*
 * Lists tank tiers, each reading its capacity and upgrade slot count from server config, and
 * computes a tank's capacity from its height and a stack multiplier. While the server config is
 * not loaded, the config defaults are used.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.p3pp3rf1y.sophisticatedstorage.Config;

public enum TankTier {
	WOOD(() -> Config.SERVER.woodTank),
	COPPER(() -> Config.SERVER.copperTank),
	IRON(() -> Config.SERVER.ironTank),
	GOLD(() -> Config.SERVER.goldTank),
	DIAMOND(() -> Config.SERVER.diamondTank),
	NETHERITE(() -> Config.SERVER.netheriteTank);

	public static final int MAX_HEIGHT = 5;
	private final Supplier<Config.Server.TankConfig> config;

	TankTier(Supplier<Config.Server.TankConfig> config) {
		this.config = config;
	}

	public int capacity(int height, double multiplier) {
		validateHeight(height);
		if (!Double.isFinite(multiplier) || multiplier < 1) {
			throw new IllegalArgumentException("Tank stack multiplier must be finite and at least one");
		}
		// Computed in double and capped before the int cast, e.g. per-block 32000 × height 3 ×
		// multiplier 2 gives 192000; very large products become Integer.MAX_VALUE instead of
		// overflowing.
		return (int) Math.min(Integer.MAX_VALUE, (double) getValue(config.get().capacity) * height * multiplier);
	}

	private static int getValue(ForgeConfigSpec.IntValue value) {
		// Falls back to the default so values can be read before the server config loads.
		return Config.SERVER_SPEC.isLoaded() ? value.get() : value.getDefault();
	}

	public int upgradeSlots() {
		return getValue(config.get().upgradeSlotCount);
	}

	public static void validateHeight(int height) {
		if (height < 1 || height > MAX_HEIGHT) {
			throw new IllegalArgumentException("Tank height must be between one and five");
		}
	}
}

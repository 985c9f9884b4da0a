/*
 * Declares the mod's settings as two Forge config specs, one for each config type. The server spec
 * holds six tank tiers and a pump upgrade section, and the common spec holds a single drop flag.
 * Each spec is built in the static block after its holder object has defined its values on the
 * builder, so the holder's fields and the spec refer to the same entries. Code reads the values
 * through those fields once Forge has loaded the file.
 */
package net.p3pp3rf1y.sophisticatedstorage;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
	public static final Server SERVER;
	public static final ForgeConfigSpec SERVER_SPEC;
	public static final Common COMMON;
	public static final ForgeConfigSpec COMMON_SPEC;

	static {
		ForgeConfigSpec.Builder serverBuilder = new ForgeConfigSpec.Builder();
		SERVER = new Server(serverBuilder);
		// build must come after the Server constructor, because only values already defined on the
		// builder are part of the spec.
		SERVER_SPEC = serverBuilder.build();
		ForgeConfigSpec.Builder commonBuilder = new ForgeConfigSpec.Builder();
		COMMON = new Common(commonBuilder);
		COMMON_SPEC = commonBuilder.build();
	}

	private Config() {}

	public static class Server {
		public final TankConfig woodTank;
		public final TankConfig copperTank;
		public final TankConfig ironTank;
		public final TankConfig goldTank;
		public final TankConfig diamondTank;
		public final TankConfig netheriteTank;
		public final PumpUpgradeConfig pumpUpgrade;

		Server(ForgeConfigSpec.Builder builder) {
			// Each tier's keys sit under a section of its own, so the wood tier's capacity is
			// woodTank.capacity, with default 8000 and one upgrade slot.
			woodTank = new TankConfig(builder, "woodTank", 8000, 1);
			copperTank = new TankConfig(builder, "copperTank", 12000, 2);
			ironTank = new TankConfig(builder, "ironTank", 16000, 3);
			goldTank = new TankConfig(builder, "goldTank", 24000, 4);
			diamondTank = new TankConfig(builder, "diamondTank", 32000, 5);
			netheriteTank = new TankConfig(builder, "netheriteTank", 48000, 6);
			pumpUpgrade = new PumpUpgradeConfig(builder);
		}

		public static class TankConfig {
			public final ForgeConfigSpec.IntValue capacity;
			public final ForgeConfigSpec.IntValue upgradeSlotCount;

			TankConfig(ForgeConfigSpec.Builder builder, String name, int capacity, int upgradeSlotCount) {
				builder.push(name);
				// The upper bound, Integer.MAX_VALUE / 5, is 429496729.
				this.capacity = builder.defineInRange("capacity", capacity, 1000, Integer.MAX_VALUE / 5);
				this.upgradeSlotCount = builder.defineInRange("upgradeSlotCount", upgradeSlotCount, 0, 10);
				builder.pop();
			}
		}

		public static class PumpUpgradeConfig {
			public final ForgeConfigSpec.DoubleValue stackMultiplierRatio;
			public final ForgeConfigSpec.IntValue maxInputOutput;

			PumpUpgradeConfig(ForgeConfigSpec.Builder builder) {
				builder.push("pumpUpgrade");
				stackMultiplierRatio = builder.defineInRange("stackMultiplierRatio", 0.5, 0, 1);
				maxInputOutput = builder.defineInRange("maxInputOutput", 1000, 1, Integer.MAX_VALUE);
				builder.pop();
			}
		}
	}

	public static class Common {
		public final ForgeConfigSpec.BooleanValue dropPacked;

		Common(ForgeConfigSpec.Builder builder) {
			dropPacked = builder.define("dropPacked", false);
		}
	}
}

/*
 * Plans how a tank column of height segments breaks at brokenIndex. The fluid is split into a
 * lower part, the dropped broken segment and an upper part. At most one part may exceed its base
 * capacity. For that part, the smallest set of enabled stack upgrades whose multipliers cover the
 * overflow is chosen and sent with it. Other upgrades go to the lower part, or are ejected if
 * there is none. The result is empty when two parts overflow or no upgrade set suffices.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.stack.StackUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;

public record TankSplitPlan(TankFluidPartition fluid,
							List<ItemStack> lowerUpgrades,
							List<ItemStack> droppedUpgrades,
							List<ItemStack> upperUpgrades,
							List<ItemStack> ejectedUpgrades) {
	public static Optional<TankSplitPlan> create(TankTier tier, int height, int brokenIndex, int capacity,
			int amount, boolean gas, List<ItemStack> upgrades) {
		TankFluidPartition fluid = TankFluidPartition.split(height, brokenIndex, capacity, amount, gas);
		int[] amounts = {fluid.lower(), fluid.dropped(), fluid.upper()};
		// For example, height 5 with brokenIndex 2 gives heights {2, 1, 2}.
		int[] heights = {brokenIndex, 1, height - brokenIndex - 1};
		int requiredSegment = -1;
		double requiredMultiplier = 1D;
		for (int segment = 0; segment < heights.length; segment++) {
			// Segments of zero height, and parts that fit at multiplier 1, need no upgrades.
			if (heights[segment] <= 0 || amounts[segment] <= tier.capacity(heights[segment], 1D)) {
				continue;
			}
			if (requiredSegment != -1) {
				return Optional.empty();
			}
			requiredSegment = segment;
			// For example, 3000 units in a segment whose base capacity is 1000 gives a required
			// multiplier of 3.0.
			requiredMultiplier = (double) amounts[segment] / tier.capacity(heights[segment], 1D);
		}
		// If nothing overflows, the multiplier stays 1 and the empty mask 0 qualifies, so retained
		// is 0.
		int retained = minimumStackConfiguration(upgrades, requiredMultiplier);
		if (retained == -1) {
			return Optional.empty();
		}
		List<ItemStack> lower = new ArrayList<>();
		List<ItemStack> dropped = new ArrayList<>();
		List<ItemStack> upper = new ArrayList<>();
		List<ItemStack> ejected = new ArrayList<>();
		List<List<ItemStack>> buckets = List.of(lower, dropped, upper);
		for (int slot = 0; slot < upgrades.size(); slot++) {
			ItemStack upgrade = upgrades.get(slot);
			if (upgrade.m_41619_()) {
				continue;
			}
			// A bit set in retained sends the upgrade at that list index to the overflowing part's
			// bucket.
			if (requiredSegment >= 0 && (retained & (1 << slot)) != 0) {
				buckets.get(requiredSegment).add(upgrade.m_41777_());
			} else if (brokenIndex > 0) {
				lower.add(upgrade.m_41777_());
			} else {
				ejected.add(upgrade.m_41777_());
			}
		}
		return Optional.of(new TankSplitPlan(fluid, List.copyOf(lower), List.copyOf(dropped), List.copyOf(upper), List.copyOf(ejected)));
	}

	private static int minimumStackConfiguration(List<ItemStack> upgrades, double requiredMultiplier) {
		int bestMask = -1;
		double bestMultiplier = Double.MAX_VALUE;
		// Every subset of slots is tried, with bit i standing for list index i, so the work
		// doubles with each upgrade.
		for (int mask = 0; mask < (1 << upgrades.size()); mask++) {
			double multiplier = 1D;
			boolean valid = true;
			for (int slot = 0; slot < upgrades.size(); slot++) {
				if ((mask & (1 << slot)) == 0) {
					continue;
				}
				ItemStack upgrade = upgrades.get(slot);
				// An empty slot, a non-stack upgrade or one disabled by its "enabled" tag
				// invalidates the whole mask. A missing tag counts as enabled.
				if (!(upgrade.m_41720_() instanceof StackUpgradeItem stack)
						|| !NBTHelper.getBoolean(upgrade, "enabled").orElse(true)) {
					valid = false;
					break;
				}
				multiplier *= stack.getStackSizeMultiplier();
			}
			// The fewest upgrades wins, and ties go to the smaller multiplier. For example,
			// needing 3.0 from ×2, ×4 and ×2, {×4} beats {×2, ×2}.
			if (valid && multiplier >= requiredMultiplier
					&& (bestMask == -1
							|| Integer.bitCount(mask) < Integer.bitCount(bestMask)
							|| (Integer.bitCount(mask) == Integer.bitCount(bestMask) && multiplier < bestMultiplier))) {
				bestMask = mask;
				bestMultiplier = multiplier;
			}
		}
		return bestMask;
	}
}

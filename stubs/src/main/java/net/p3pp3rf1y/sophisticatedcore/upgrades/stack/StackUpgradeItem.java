// Stand-in for the library sophisticatedcore: the stack upgrade, multiplying a storage's stack size unless disabled.
package net.p3pp3rf1y.sophisticatedcore.upgrades.stack;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;

/**
 * Gives the upgrade a fixed multiplier; its wrapper reports it, or 1 when the stack's "enabled"
 * flag is false, with a missing flag counting as enabled.
 */
public class StackUpgradeItem extends Item implements IUpgradeItem<StackUpgradeItem.Wrapper> {
	public static final UpgradeType<Wrapper> TYPE = (storage, upgrade) -> new Wrapper(upgrade);
	private final double stackSizeMultiplier;

	public StackUpgradeItem(double stackSizeMultiplier) {
		super(new Item.Properties());
		this.stackSizeMultiplier = stackSizeMultiplier;
	}

	public double getStackSizeMultiplier() {
		return stackSizeMultiplier;
	}

	@Override
	public UpgradeType<Wrapper> getType() {
		return TYPE;
	}

	public static class Wrapper {
		private final ItemStack upgrade;

		Wrapper(ItemStack upgrade) {
			this.upgrade = upgrade;
		}

		public double getStackSizeMultiplier() {
			return NBTHelper.getBoolean(upgrade, "enabled").orElse(true) ? ((StackUpgradeItem) upgrade.m_41720_()).getStackSizeMultiplier() : 1;
		}
	}
}

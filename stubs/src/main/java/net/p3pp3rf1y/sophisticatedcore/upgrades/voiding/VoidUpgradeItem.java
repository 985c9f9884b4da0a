// Stand-in for the library sophisticatedcore: the void upgrade; its type is the stack's "voidType" (default ALWAYS).
package net.p3pp3rf1y.sophisticatedcore.upgrades.voiding;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;

/**
 * Its wrapper voids a non-empty fluid only when enabled and the stack's "voidType" name, where
 * empty means ALWAYS, equals the type asked.
 */
public class VoidUpgradeItem extends Item implements IUpgradeItem<VoidUpgradeItem.Wrapper> {
	public static final UpgradeType<Wrapper> TYPE = (storage, upgrade) -> new Wrapper(upgrade);

	public VoidUpgradeItem() {
		super(new Item.Properties());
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

		public boolean shouldVoidFluid(FluidStack fluid, VoidType type) {
			String configured = upgrade.m_41783_() == null ? "" : upgrade.m_41783_().m_128461_("voidType");
			return !fluid.isEmpty() && NBTHelper.getBoolean(upgrade, "enabled").orElse(true)
					&& (configured.isEmpty() ? VoidType.ALWAYS : VoidType.valueOf(configured)) == type;
		}
	}
}

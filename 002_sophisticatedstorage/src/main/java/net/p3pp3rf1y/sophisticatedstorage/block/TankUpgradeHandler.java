/*
 * Checks upgrade slot changes on a tank against the stored fluid: insertion checks, direct slot
 * sets and extractions all go through canReplace. That check multiplies the enabled stack upgrades
 * as they would be after the change and refuses any result below the storage's minimum required
 * multiplier, then applies the usual upgrade swap or add rules.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.stack.StackUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;

public class TankUpgradeHandler extends UpgradeHandler {
	private final IStorageWrapper storage;

	public TankUpgradeHandler(int slots, IStorageWrapper storage, CompoundTag contents, Runnable save, Runnable invalidate) {
		super(slots, storage, contents, save, invalidate);
		this.storage = storage;
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return canReplace(slot, stack.m_255036_(1));
	}

	// checks that putting the replacement in the slot keeps enough stack multiplier for the stored fluid
	private boolean canReplace(int slot, ItemStack replacement) {
		// Stacks with a count above one are refused outright.
		if (!super.isItemValid(slot, replacement) || replacement.m_41613_() > 1) {
			return false;
		}

		double multiplier = storage.getBaseStackSizeMultiplier();
		for (int index = 0; index < getSlots(); index++) {
			// The slot being changed is counted with its replacement, so removing or swapping a
			// stack upgrade is judged by the resulting product: ×2 and ×4 with 3.0 required
			// refuses removing the ×4, since 2 < 3.
			ItemStack candidate = index == slot ? replacement : getStackInSlot(index);
			if (candidate.m_41720_() instanceof StackUpgradeItem stackUpgrade
					&& NBTHelper.getBoolean(candidate, "enabled").orElse(true)) {
				multiplier *= stackUpgrade.getStackSizeMultiplier();
			}
		}
		if (multiplier < storage.getMinimumStackMultiplierRequired()) {
			return false;
		}

		ItemStack original = getStackInSlot(slot);
		// An empty replacement or the same item type needs no swap or add check once the
		// multiplier test passes.
		if (replacement.m_41619_() || original.m_41720_() == replacement.m_41720_()) {
			return true;
		}
		if (original.m_41720_() instanceof IUpgradeItem<?> originalUpgrade) {
			return originalUpgrade.canSwapUpgradeFor(replacement, slot, storage, false).isSuccessful();
		}
		return replacement.m_41720_() instanceof IUpgradeItem<?> upgrade && upgrade.canAddUpgradeTo(storage, replacement, true, false).isSuccessful();
	}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		// Unlike insertion, a refused set throws rather than being ignored, so callers must check
		// first.
		if (!canReplace(slot, stack)) {
			throw new IllegalArgumentException("Upgrade would violate the tank's contents or upgrade restrictions");
		}
		super.setStackInSlot(slot, stack);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		// Non-positive amounts skip the check; otherwise extraction is checked as if the slot were
		// emptied, and ItemStack.f_41583_ is returned instead when that is refused.
		return (amount <= 0 || canReplace(slot, ItemStack.f_41583_)) ? super.extractItem(slot, amount, simulate) : ItemStack.f_41583_;
	}
}

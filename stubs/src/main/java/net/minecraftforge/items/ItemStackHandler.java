// Stand-in for Forge (host): a list of item slots, saved as "Items" (with "Slot") and "Size".
package net.minecraftforge.items;
import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.ItemStack;
public class ItemStackHandler implements IItemHandlerModifiable {
	protected List<ItemStack> stacks;
	public ItemStackHandler() { this(1); }
	public ItemStackHandler(int size) { setSize(size); }
	public void setSize(int size) { stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_)); }
	public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); onContentsChanged(slot); }
	public int getSlots() { return stacks.size(); }
	public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		if (stack.m_41619_() || !isItemValid(slot, stack)) { return stack; }
		ItemStack existing = stacks.get(slot);
		int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
		if (!existing.m_41619_()) {
			if (!ItemStack.m_150942_(stack, existing)) { return stack; }
			limit -= existing.m_41613_();
		}
		if (limit <= 0) { return stack; }
		int moved = Math.min(limit, stack.m_41613_());
		// Stores a new stack sized to the total, whereas Forge keeps the given stack object itself
		// when it fits whole in an empty slot, and otherwise grows the existing stack in place.
		if (!simulate) { stacks.set(slot, stack.m_255036_(existing.m_41619_() ? moved : existing.m_41613_() + moved)); onContentsChanged(slot); }
		return moved == stack.m_41613_() ? ItemStack.f_41583_ : stack.m_255036_(stack.m_41613_() - moved);
	}
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack existing = stacks.get(slot);
		int moved = Math.min(amount, Math.min(existing.m_41613_(), existing.getMaxStackSize()));
		if (existing.m_41619_() || moved <= 0) { return ItemStack.f_41583_; }
		if (!simulate) {
			stacks.set(slot, moved == existing.m_41613_() ? ItemStack.f_41583_ : existing.m_255036_(existing.m_41613_() - moved));
			onContentsChanged(slot);
		}
		return existing.m_255036_(moved);
	}
	public int getSlotLimit(int slot) { return 64; }
	public boolean isItemValid(int slot, ItemStack stack) { return true; }
	public CompoundTag serializeNBT() {
		ListTag items = new ListTag();
		for (int slot = 0; slot < stacks.size(); slot++) {
			if (!stacks.get(slot).m_41619_()) {
				CompoundTag item = new CompoundTag();
				item.m_128405_("Slot", slot);
				stacks.get(slot).save(item);
				items.add(item);
			}
		}
		CompoundTag nbt = new CompoundTag();
		nbt.m_128365_("Items", items);
		nbt.m_128405_("Size", stacks.size());
		return nbt;
	}
	public void deserializeNBT(CompoundTag nbt) {
		setSize(nbt.m_128425_("Size", Tag.TAG_INT) ? nbt.m_128451_("Size") : stacks.size());
		ListTag items = nbt.m_128437_("Items", Tag.TAG_COMPOUND);
		for (int i = 0; i < items.size(); i++) {
			CompoundTag item = items.getCompound(i);
			int slot = item.m_128451_("Slot");
			if (slot >= 0 && slot < stacks.size()) { stacks.set(slot, ItemStack.of(item)); }
		}
		onLoad();
	}
	protected void onLoad() {
	}
	protected void onContentsChanged(int slot) {
	}
}

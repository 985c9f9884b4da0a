// Stand-in for Forge (host): a menu slot over an item handler slot.
package net.minecraftforge.items;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
public class SlotItemHandler extends Slot {
	private final IItemHandler itemHandler;
	private final int slotIndex;
	public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
		// Passes no container to Slot, so code reading this slot's container gets null, whereas
		// Forge passes an empty one.
		super(null, index, x, y);
		this.itemHandler = itemHandler;
		this.slotIndex = index;
	}
	public IItemHandler getItemHandler() { return itemHandler; }
	public ItemStack getItem() { return getItemHandler().getStackInSlot(slotIndex); }
	public void set(ItemStack stack) { ((IItemHandlerModifiable) getItemHandler()).setStackInSlot(slotIndex, stack); }
	public void setChanged() {
	}
	public boolean mayPlace(ItemStack stack) { return !stack.m_41619_() && getItemHandler().isItemValid(slotIndex, stack); }
	public int getMaxStackSize() { return getItemHandler().getSlotLimit(slotIndex); }
	public ItemStack remove(int amount) { return getItemHandler().extractItem(slotIndex, amount, false); }
}

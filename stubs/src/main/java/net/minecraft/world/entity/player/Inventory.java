// Stand-in for Minecraft (host): Inventory
package net.minecraft.world.entity.player;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
public class Inventory {
	public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.f_41583_);
	public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
	public int selected;
	public final Player f_35978_;
	public Inventory(Player player) { f_35978_ = player; }
	public ItemStack getSelected() { return items.get(selected); }
	// Merges into matching stacks first, then fills empty slots; what is left stays in the given stack.
	public boolean add(ItemStack stack) {
		// Unlike Minecraft, the selected slot and offhand get no priority when merging, and the
		// offhand is never filled.
		for (int i = 0; i < 72 && !stack.m_41619_(); i++) {
			ItemStack held = items.get(i % 36);
			if (i >= 36 && held.m_41619_()) {
				items.set(i % 36, stack.m_41777_());
				stack.m_41764_(0);
			} else if (i < 36 && ItemStack.m_150942_(held, stack)) {
				int moved = Math.min(stack.m_41613_(), held.getMaxStackSize() - held.m_41613_());
				held.grow(moved);
				stack.m_41774_(moved);
			}
		}
		return stack.m_41619_();
	}
	public void tick() {
		for (List<ItemStack> list : List.of(items, offhand)) {
			for (int i = 0; i < list.size(); i++) {
				ItemStack stack = list.get(i);
				if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, f_35978_.m_9236_(), f_35978_, i, i == selected);
			}
		}
	}
}

// Stand-in for Minecraft (host): AbstractContainerMenu
package net.minecraft.world.inventory;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
public abstract class AbstractContainerMenu {
	public final NonNullList<Slot> slots = NonNullList.create();
	public final int f_38840_;
	private final MenuType<?> menuType;
	private ItemStack carried = ItemStack.f_41583_;
	private int stateId;
	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		f_38840_ = containerId;
	}
	public MenuType<?> getType() { return menuType; }
	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}
	public ItemStack m_142621_() { return carried; }
	public ItemStack getCarried() { return m_142621_(); }
	public void m_142503_(ItemStack stack) { carried = stack; }
	public int m_182425_() { return stateId; }
	/**
	 * Empty in this stub; Minecraft compares each slot with its last copy and sends changes to
	 * listeners.
	 */
	public void m_38946_() {}
	public abstract boolean m_6875_(Player player);
}

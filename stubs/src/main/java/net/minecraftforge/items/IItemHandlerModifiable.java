// Stand-in for Forge (host): a settable item handler.
package net.minecraftforge.items;
import net.minecraft.world.item.ItemStack;
public interface IItemHandlerModifiable extends IItemHandler {
	void setStackInSlot(int slot, ItemStack stack);
}

// Stand-in for Minecraft (host): Container
package net.minecraft.world;
import net.minecraft.world.item.ItemStack;
public interface Container extends Clearable {
	ItemStack getItem(int slot);
	ItemStack removeItem(int slot, int amount);
	void setItem(int slot, ItemStack stack);
	void setChanged();
	default int getMaxStackSize() { return 64; }
}

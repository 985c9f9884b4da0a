// Stand-in for the library sophisticatedcore: the slots over a tank's container inventory.
package net.p3pp3rf1y.sophisticatedcore.upgrades.tank;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.inventory.Slot;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public class TankUpgradeContainer {
	// Each slot asks the supplier for the inventory on every access, so it follows a reloaded storage.
	public static List<Slot> createContainerSlots(Supplier<? extends IItemHandler> inventory) {
		List<Slot> slots = new ArrayList<>();
		for (int slot = 0; slot < 4; slot++) {
			slots.add(new SlotItemHandler(inventory.get(), slot, 0, 0) {
				@Override
				public IItemHandler getItemHandler() {
					return inventory.get();
				}
			});
		}
		return slots;
	}
}

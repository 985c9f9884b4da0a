// Stand-in for the library sophisticatedcore: a menu that takes messages from its client side.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.nbt.CompoundTag;

public interface ISyncedContainer {
	void handleMessage(CompoundTag data);
}

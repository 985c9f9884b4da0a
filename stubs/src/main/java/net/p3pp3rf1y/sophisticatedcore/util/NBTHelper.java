// Stand-in for the library sophisticatedcore: reads of an item's NBT.
package net.p3pp3rf1y.sophisticatedcore.util;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Reads a UUID or boolean from an item's tag under key, or returns empty.
 */
public class NBTHelper {
	public static Optional<UUID> getUniqueId(ItemStack stack, String key) {
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.hasUUID(key) ? Optional.of(tag.getUUID(key)) : Optional.empty();
	}

	public static Optional<Boolean> getBoolean(ItemStack stack, String key) {
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128441_(key) ? Optional.of(tag.m_128471_(key)) : Optional.empty();
	}
}

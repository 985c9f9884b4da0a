// Stand-in for the library sophisticatedcore: an item's linked endpoint, kept in its NBT under "linkedStorage".
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps an item's endpoint under "linkedStorage", with the primary flag inside that compound, so
 * setEndpoint replaces the compound and drops the flag.
 */
public class LinkedStorageStackData {
	private static final String KEY = "linkedStorage";
	private static final String PRIMARY = "primary";

	@Nullable
	public static LinkedStorageEndpointData getEndpoint(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128441_(KEY) ? LinkedStorageEndpointData.load(tag.m_128469_(KEY)) : null;
	}

	public static boolean isPrimaryEndpoint(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128469_(KEY).m_128471_(PRIMARY);
	}

	public static void setEndpoint(ItemStack stack, LinkedStorageEndpointData endpoint) {
		stack.m_41784_().m_128365_(KEY, endpoint.save());
	}

	public static void setPrimaryEndpoint(ItemStack stack, boolean primary) {
		stack.m_41784_().m_128469_(KEY).m_128379_(PRIMARY, primary);
	}

	public static void clear(ItemStack stack) {
		if (stack.m_41783_() != null) {
			stack.m_41783_().m_128473_(KEY);
		}
	}
}

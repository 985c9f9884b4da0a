// Stand-in for the library sophisticatedcore: the adapter for item endpoints of one host factory.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface ILinkedStorageItemEndpointAdapter extends ILinkedStorageEndpointAdapter<ItemStack> {
	boolean supports(ItemStack stack);

	ResourceLocation factoryId();

	default boolean acceptsHostFactory(ResourceLocation factoryId) {
		return factoryId().equals(factoryId);
	}
}

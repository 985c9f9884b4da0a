// Stand-in for the library sophisticatedcore: host factories by id and item endpoint adapters, handed in by the mods.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class LinkedStorageHostFactories {
	private static final Map<ResourceLocation, BiFunction<ILinkedStorageContents, CompoundTag, ? extends ILinkedStorageVirtualHost>> FACTORIES = new HashMap<>();
	private static final List<ILinkedStorageItemEndpointAdapter> ITEM_ADAPTERS = new ArrayList<>();

	public static void register(ResourceLocation factoryId, BiFunction<ILinkedStorageContents, CompoundTag, ? extends ILinkedStorageVirtualHost> factory) {
		FACTORIES.put(factoryId, factory);
	}

	public static void registerItemAdapter(ILinkedStorageItemEndpointAdapter adapter) {
		ITEM_ADAPTERS.add(adapter);
	}

	// Builds a host over the contents from a copy of the carrier; empty for an unknown factory.
	public static Optional<ILinkedStorageVirtualHost> create(ResourceLocation factoryId, ILinkedStorageContents contents, CompoundTag carrier) {
		return Optional.ofNullable(FACTORIES.get(factoryId)).map(factory -> factory.apply(contents, carrier.m_6426_()));
	}

	public static Optional<ILinkedStorageItemEndpointAdapter> getItemAdapter(ItemStack stack) {
		return ITEM_ADAPTERS.stream().filter(adapter -> adapter.supports(stack)).findFirst();
	}
}

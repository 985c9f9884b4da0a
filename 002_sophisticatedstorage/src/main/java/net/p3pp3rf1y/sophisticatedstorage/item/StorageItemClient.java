package net.p3pp3rf1y.sophisticatedstorage.item;

import javax.annotation.Nullable;

import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ClientLinkedStorageContents;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageSnapshotProfile;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;

/**
 * Client-only item helpers.
 */
public class StorageItemClient {
	private StorageItemClient() {}

	/**
	 * The linked group an item belongs to, as the client last heard of it; null for an unlinked item or a group the
	 * client does not know.
	 */
	@Nullable
	public static TooltipComponent getLinkedStorageTooltipImage(ItemStack stack) {
		LinkedStorageEndpointData endpoint = LinkedStorageStackData.getEndpoint(stack);
		return endpoint == null ? null : ClientLinkedStorageContents.getProfile(endpoint.groupId()).map(LinkedStorageTooltip::new).orElse(null);
	}

	public record LinkedStorageTooltip(LinkedStorageSnapshotProfile profile) implements TooltipComponent {}
}

package net.p3pp3rf1y.sophisticatedstorage.item;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ClientLinkedStorageContents;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageSnapshotProfile;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;
import net.p3pp3rf1y.sophisticatedstorage.network.StoragePacketHandler;
import net.p3pp3rf1y.sophisticatedstorage.network.TankItemModeMessage;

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

	/**
	 * Sneak + Scroll with a tank item in the main hand changes the item's mode on the server, in the scroll's direction,
	 * instead of the hotbar slot.
	 */
	public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
		Player player = Minecraft.getInstance().player;
		if (player != null && player.m_6144_() && player.m_21120_(InteractionHand.MAIN_HAND).m_41720_() instanceof TankBlockItem) {
			event.setCanceled(true);
			StoragePacketHandler.INSTANCE.sendToServer(new TankItemModeMessage(event.getScrollDelta() > 0));
		}
	}

	public record LinkedStorageTooltip(LinkedStorageSnapshotProfile profile) implements TooltipComponent {}
}

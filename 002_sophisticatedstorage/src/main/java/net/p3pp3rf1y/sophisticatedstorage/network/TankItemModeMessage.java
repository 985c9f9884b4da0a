package net.p3pp3rf1y.sophisticatedstorage.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedstorage.item.TankBlockItem;

/**
 * Client to server: the tank item in the sender's main hand steps to its next or previous mode.
 */
public record TankItemModeMessage(boolean next) implements Packet<ServerGamePacketListenerImpl> {
	// Run on the server when the message arrives; the hand may no longer hold a tank item.
	@Override
	public void m_5797_(ServerGamePacketListenerImpl listener) {
		ItemStack stack = listener.f_9743_.m_21120_(InteractionHand.MAIN_HAND);
		if (stack.m_41720_() instanceof TankBlockItem) {
			TankBlockItem.cycleMode(stack, next);
		}
	}
}

package net.p3pp3rf1y.sophisticatedstorage.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedstorage.common.gui.ITankMenu;

/**
 * Server to client: the fluid amount and capacity shown by an open tank menu.
 */
public record TankMenuUpdateMessage(int containerId, int amount, int capacity) implements Packet<Object> {
	// Run on the client when the message arrives.
	public void handle() {
		handle(Minecraft.getInstance().player);
	}

	public void handle(Player player) {
		if (player != null && player.f_36096_.f_38840_ == containerId && player.f_36096_ instanceof ITankMenu tankMenu) {
			tankMenu.setFluidData(amount, capacity);
		}
	}
}

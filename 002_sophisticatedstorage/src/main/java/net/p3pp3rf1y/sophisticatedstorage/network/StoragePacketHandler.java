/*
 * Sends vanilla packets directly: to one player through that player's f_8906_ field, or from the
 * client to the server.
 */
package net.p3pp3rf1y.sophisticatedstorage.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class StoragePacketHandler {
	public static final StoragePacketHandler INSTANCE = new StoragePacketHandler();

	private StoragePacketHandler() {}

	public void sendToClient(ServerPlayer player, Packet<?> message) {
		player.f_8906_.m_9829_(message);
	}

	// Client side only.
	public void sendToServer(Packet<?> message) {
		// Needs a live client connection; getConnection() returns null without one.
		Minecraft.getInstance().getConnection().send(message);
	}
}

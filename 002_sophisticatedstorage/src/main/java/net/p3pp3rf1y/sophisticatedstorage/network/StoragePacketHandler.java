package net.p3pp3rf1y.sophisticatedstorage.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class StoragePacketHandler {
	public static final StoragePacketHandler INSTANCE = new StoragePacketHandler();

	private StoragePacketHandler() {}

	public void sendToClient(ServerPlayer player, Packet<?> message) {
		player.f_8906_.m_9829_(message);
	}
}

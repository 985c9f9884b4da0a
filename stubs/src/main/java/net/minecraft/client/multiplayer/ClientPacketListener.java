// Stand-in for Minecraft (host): the client's connection; what it sends is handled on the server by the connection of
// the ServerPlayer this client joined as.
package net.minecraft.client.multiplayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
public class ClientPacketListener {
	private final ServerPlayer player;
	public ClientPacketListener(ServerPlayer player) { this.player = player; }
	@SuppressWarnings("unchecked")
	public void send(Packet<?> packet) { ((Packet<ServerGamePacketListenerImpl>) packet).m_5797_(player.f_8906_); }
}

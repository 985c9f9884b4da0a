// Stand-in for Minecraft (host): ServerGamePacketListenerImpl, a player's connection on the server, keeping what is sent
package net.minecraft.server.network;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
public class ServerGamePacketListenerImpl {
	public final ServerPlayer f_9743_;
	public ServerGamePacketListenerImpl(ServerPlayer player) { f_9743_ = player; }
	public final List<Object> sent = new ArrayList<>();
	public void m_9829_(Packet<?> packet) { sent.add(packet); }
}

// Stand-in for Minecraft (host): ServerGamePacketListenerImpl keeping what is sent
package net.minecraft.server.network;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
public class ServerGamePacketListenerImpl {
	public final List<Object> sent = new ArrayList<>();
	public void m_9829_(Packet<?> packet) { sent.add(packet); }
}

// Stand-in for Minecraft (host): ServerPlayer
package net.minecraft.server.level;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
public class ServerPlayer extends Player {
	public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
	public ServerPlayer(ServerLevel level) { super(level); }
	/**
	 * Only records the sound; Minecraft sends a sound packet.
	 */
	public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { f_8906_.sent.add(sound); }
}

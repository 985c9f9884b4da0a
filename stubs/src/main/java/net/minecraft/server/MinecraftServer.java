// Stand-in for Minecraft (host): MinecraftServer; levels.get(0) is the overworld, a made server is the running one
package net.minecraft.server;
import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.server.ServerLifecycleHooks;
public class MinecraftServer {
	public final List<ServerLevel> levels = new ArrayList<>();
	public MinecraftServer() { ServerLifecycleHooks.currentServer = this; }
	public ServerLevel m_129783_() {
		if (levels.isEmpty()) {
			ServerLevel level = new ServerLevel(this);
			if (levels.isEmpty()) levels.add(level);
		}
		return levels.get(0);
	}
}

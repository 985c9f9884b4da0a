// Stand-in for Minecraft (host): MinecraftServer; levels.get(0) is the overworld
package net.minecraft.server;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
public class MinecraftServer {
	public final List<ServerLevel> levels = new ArrayList<>();
	public ServerLevel m_129783_() {
		if (levels.isEmpty()) {
			ServerLevel level = new ServerLevel(this);
			if (levels.isEmpty()) levels.add(level);
		}
		return levels.get(0);
	}
}

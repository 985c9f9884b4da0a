// Stand-in for Minecraft (host): the server side of a level, belonging to a server.
package net.minecraft.server.level;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
public class ServerLevel extends Level {
	private final MinecraftServer server;
	public ServerLevel(MinecraftServer server) { this(server, new DimensionType(false)); }
	public ServerLevel(MinecraftServer server, DimensionType dimensionType) {
		super(false, dimensionType);
		this.server = server;
		server.levels.add(this);
	}
	public MinecraftServer getServer() { return server; }
}

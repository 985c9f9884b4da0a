// Stand-in for Forge (host): the running server (set by the host).
package net.minecraftforge.server;
import net.minecraft.server.MinecraftServer;
public class ServerLifecycleHooks {
	public static MinecraftServer currentServer;
	public static MinecraftServer getCurrentServer() { return currentServer; }
}

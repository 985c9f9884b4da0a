// Stand-in for Minecraft (host): MinecraftServer; levels.get(0) is the overworld, a made server is the running one
package net.minecraft.server;
import java.util.*;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import net.minecraftforge.fml.util.thread.SidedThreadGroups;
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
	// Runs the task on a thread of the server's group and waits for it; what it throws is thrown here.
	public void executeBlocking(Runnable task) {
		FutureTask<Void> run = new FutureTask<>(task, null);
		Thread thread = new Thread(SidedThreadGroups.SERVER, run, "Server thread");
		thread.start();
		try {
			run.get();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error error) throw error;
			throw (RuntimeException) e.getCause();
		}
	}
}

// Stand-in for the library sophisticatedcore: the linked groups of one server (kept in memory, one per MinecraftServer).
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class LinkedStorageGroupsSavedData {
	private static final Map<MinecraftServer, LinkedStorageGroupsSavedData> BY_SERVER = new WeakHashMap<>();
	private final LinkedStorageGroupManager manager = new LinkedStorageGroupManager();

	public static synchronized LinkedStorageGroupsSavedData get(ServerLevel level) {
		return BY_SERVER.computeIfAbsent(level.getServer(), server -> new LinkedStorageGroupsSavedData());
	}

	public LinkedStorageGroupManager manager() {
		return manager;
	}
}

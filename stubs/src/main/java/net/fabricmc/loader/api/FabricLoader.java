// Stand-in for Fabric Loader (host): the loader API's game and config folders (game folder: the working directory unless Knot is launched in another).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private Path gameDir = Path.of("");

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getGameDir() {
		return gameDir;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}
}

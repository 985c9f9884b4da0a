// Stand-in for Minecraft (host): Level (World) under its Fabric intermediary name; its difficulty and game rules.
package net.minecraft;

public class class_1937 {
	private final class_1267 difficulty;
	private final class_1928 gameRules = new class_1928();

	public class_1937(class_1267 difficulty) {
		this.difficulty = difficulty;
	}

	public class_1267 getDifficulty() {
		return difficulty;
	}

	public class_1928 getGameRules() {
		return gameRules;
	}
}

// Stand-in for Minecraft (host): Difficulty under its Fabric intermediary name.
package net.minecraft;

public enum class_1267 {
	PEACEFUL, EASY, NORMAL, HARD
}

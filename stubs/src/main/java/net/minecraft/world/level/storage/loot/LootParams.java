// Stand-in for Minecraft (host): the parameters of a loot roll.
package net.minecraft.world.level.storage.loot;
import net.minecraft.server.level.ServerLevel;
public class LootParams {
	public static class Builder {
		public final ServerLevel level;
		public Builder(ServerLevel level) { this.level = level; }
	}
}

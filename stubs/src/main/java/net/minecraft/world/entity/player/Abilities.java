// Stand-in for Minecraft (host): Abilities
package net.minecraft.world.entity.player;
public class Abilities {
	public boolean f_35937_;
	public boolean mayBuild = true;
}

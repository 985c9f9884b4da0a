// Stand-in for Forge (host): the logical server's thread group.
package net.minecraftforge.fml.util.thread;
public final class SidedThreadGroups {
	public static final ThreadGroup SERVER = new ThreadGroup("SERVER");
}

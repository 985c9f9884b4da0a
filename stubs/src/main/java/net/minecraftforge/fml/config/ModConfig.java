// Stand-in for Forge (host): config types.
package net.minecraftforge.fml.config;
public class ModConfig {
	public enum Type { COMMON, CLIENT, SERVER }
}

// Stand-in for Forge (host): the loading mod's configs.
package net.minecraftforge.fml;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
public class ModLoadingContext {
	public static ModLoadingContext current = new ModLoadingContext();
	public final List<ForgeConfigSpec> configs = new ArrayList<>();
	public static ModLoadingContext get() { return current; }
	/**
	 * The type is ignored here, unlike Forge.
	 */
	public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(spec); }
}

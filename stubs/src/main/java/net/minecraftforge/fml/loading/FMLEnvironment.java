// Stand-in for Forge (host): the physical side.
package net.minecraftforge.fml.loading;
import net.minecraftforge.api.distmarker.Dist;
public class FMLEnvironment {
	public static Dist dist = Dist.CLIENT;
}

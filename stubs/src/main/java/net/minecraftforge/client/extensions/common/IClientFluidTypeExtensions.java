// Stand-in for Forge (host): fluid texture (<ns>:block/<path>_still) and tint (water 0xFF3F76E4).
package net.minecraftforge.client.extensions.common;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.*;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;
public interface IClientFluidTypeExtensions {
	ResourceLocation getStillTexture(FluidStack stack);
	int getTintColor(FluidStack stack);
	/**
	 * Derives texture and tint from the registry key, where Forge returns what the fluid type
	 * registered.
	 */
	static IClientFluidTypeExtensions of(Fluid fluid) {
		ResourceLocation key = ForgeRegistries.FLUIDS.getKey(fluid);
		int tint = fluid.getFluidType() == Fluids.WATER.getFluidType() ? 0xFF3F76E4 : 0xFFFFFFFF;
		return new IClientFluidTypeExtensions() {
			public ResourceLocation getStillTexture(FluidStack stack) { return new ResourceLocation(key.getNamespace(), "block/" + key.getPath() + "_still"); }
			public int getTintColor(FluidStack stack) { return tint; }
		};
	}
}

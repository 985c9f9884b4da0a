// Stand-in for Forge (host): the vanilla fluid types.
package net.minecraftforge.common;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.RegistryObject;
public class ForgeMod {
	public static final RegistryObject<FluidType> EMPTY_TYPE = RegistryObject.of(new ResourceLocation("empty"), new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air")));
	public static final RegistryObject<FluidType> WATER_TYPE = RegistryObject.of(new ResourceLocation("water"), new FluidType(FluidType.Properties.create()
			.descriptionId("block.minecraft.water")
			.sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
			.sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)
			.sound(SoundActions.FLUID_VAPORIZE, SoundEvents.f_11937_)) {
		public boolean isVaporizedOnPlacement(Level level, BlockPos pos, FluidStack stack) { return level.dimensionType().ultraWarm(); }
	});
	/**
	 * Lava keeps the default density of 1000 with no other physics set, unlike Forge's lava type.
	 */
	public static final RegistryObject<FluidType> LAVA_TYPE = RegistryObject.of(new ResourceLocation("lava"), new FluidType(FluidType.Properties.create()
			.descriptionId("block.minecraft.lava").lightLevel(15)
			.sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL_LAVA)
			.sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY_LAVA)));
}

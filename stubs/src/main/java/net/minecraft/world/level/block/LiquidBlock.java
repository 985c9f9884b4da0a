// Stand-in for Minecraft (host): a fluid source block (water, lava); every state is a source.
package net.minecraft.world.level.block;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.SoundActions;
public class LiquidBlock extends Block implements BucketPickup {
	private final Fluid fluid;
	public LiquidBlock(Fluid fluid, Properties properties) {
		super(properties);
		this.fluid = fluid;
	}
	@Override
	public FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
	/**
	 * Vanilla picks up only a source and otherwise returns an empty stack; here the block is
	 * always cleared.
	 */
	@Override
	public ItemStack pickupBlock(LevelAccessor level, BlockPos pos, BlockState state) {
		level.m_7731_(pos, Blocks.AIR.m_49966_(), 11);
		return new ItemStack(fluid.getBucket());
	}
	@Override
	public Optional<SoundEvent> getPickupSound() { return Optional.ofNullable(fluid.getFluidType().getSound(SoundActions.BUCKET_FILL)); }
}

// Stand-in for Minecraft (host): a block a bucket can take a fluid from.
package net.minecraft.world.level.block;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
public interface BucketPickup {
	ItemStack pickupBlock(LevelAccessor level, BlockPos pos, BlockState state);
	Optional<SoundEvent> getPickupSound();
	default Optional<SoundEvent> getPickupSound(BlockState state) { return getPickupSound(); }
}

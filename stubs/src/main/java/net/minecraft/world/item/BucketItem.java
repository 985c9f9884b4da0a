// Stand-in for Minecraft (host): BucketItem (Forge FluidBucketWrapper capability)
package net.minecraft.world.item;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper;
/**
 * Unlike Minecraft, using it neither scoops nor places fluid.
 */
public class BucketItem extends Item {
	private final Fluid content;
	public BucketItem(Fluid content, Properties properties) {
		super(properties);
		this.content = content;
	}
	public Fluid getFluid() { return content; }
	public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) { return new FluidBucketWrapper(stack); }
}

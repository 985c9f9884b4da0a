// Stand-in for Minecraft (host): a fluid, with Forge's fluid type, its bucket, its source block and its tags.
package net.minecraft.world.level.material;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fluids.FluidType;
public class Fluid {
	public final Set<TagKey<Fluid>> tags = new HashSet<>();
	private final Supplier<FluidType> type;
	private final Supplier<? extends Item> bucket;
	private final Supplier<? extends Block> block;
	private final FluidState defaultState = new FluidState(this);
	public Fluid(Supplier<FluidType> type, Supplier<? extends Item> bucket, Supplier<? extends Block> block) {
		this.type = type;
		this.bucket = bucket;
		this.block = block;
	}
	public FluidType getFluidType() { return type.get(); }
	public Item getBucket() { return bucket.get(); }
	public FluidState defaultFluidState() { return defaultState; }
	Block getBlock() { return block.get(); }
	/**
	 * Membership is read from the hand-filled tags set, unlike Minecraft, where it follows the
	 * loaded fluid tags.
	 */
	public boolean m_205067_(TagKey<Fluid> tag) { return tags.contains(tag); }
}

// Stand-in for Minecraft (host): one state of a block (BlockStateBase flattened in).
package net.minecraft.world.level.block.state;
import java.util.Map;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
public class BlockState extends StateHolder<Block, BlockState> {
	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
	public Block m_60734_() { return owner; }
	public boolean m_60713_(Block block) { return owner == block; }
	public BlockState m_60717_(Rotation rotation) { return owner.m_6843_(this, rotation); }
	/**
	 * The context is ignored; vanilla refuses when the held item is this block's own item.
	 */
	public boolean m_60629_(BlockPlaceContext context) { return owner.properties.replaceable; }
	public boolean canBeReplaced(Fluid fluid) { return owner.properties.replaceable; }
	public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
	/**
	 * Only Blocks.AIR counts; vanilla also counts cave and void air.
	 */
	public boolean isAir() { return owner == Blocks.AIR; }
	public int getLightEmission() { return owner.properties.lightEmission.applyAsInt(this); }
	public FluidState getFluidState() { return owner.getFluidState(this); }
}

// Stand-in for Minecraft (host): the overridable behaviour of a block and its construction properties.
package net.minecraft.world.level.block.state;
import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
public abstract class BlockBehaviour {
	protected final Properties properties;
	public BlockBehaviour(Properties properties) { this.properties = properties; }
	public abstract Item m_5456_();
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }
	public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }
	public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
	/**
	 * Vanilla rolls the block's loot table; here every block drops one stack of its own item,
	 * whatever the state or builder.
	 */
	public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) { return List.of(new ItemStack(m_5456_())); }
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		if (state.hasBlockEntity() && !state.m_60713_(newState.m_60734_())) { level.removeBlockEntity(pos); }
	}
	public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
	public boolean m_7278_(BlockState state) { return false; }
	public int m_6782_(BlockState state, Level level, BlockPos pos) { return 0; }
	public FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
	public static class Properties {
		MapColor mapColor;
		float strength;
		SoundType soundType;
		boolean canOcclude = true;
		boolean replaceable;
		ToIntFunction<BlockState> lightEmission = state -> 0;
		public static Properties m_284310_() { return new Properties(); }
		public Properties m_284180_(MapColor color) { mapColor = color; return this; }
		public Properties m_60978_(float strength) { this.strength = strength; return this; }
		public Properties m_60918_(SoundType sound) { soundType = sound; return this; }
		public Properties m_60955_() { canOcclude = false; return this; }
		public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
		public Properties replaceable() { replaceable = true; return this; }
	}
}

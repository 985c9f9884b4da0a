// Stand-in for Minecraft (host): a block with its state definition (Forge's IForgeBlock methods flattened in).
package net.minecraft.world.level.block;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
public class Block extends BlockBehaviour implements ItemLike {
	protected final StateDefinition<Block, BlockState> f_49792_;
	private BlockState defaultState;
	public Block(Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		m_7926_(builder);
		f_49792_ = builder.create(BlockState::new);
		m_49959_(f_49792_.m_61090_());
	}
	public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) { return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16); }
	public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
		// Vanilla spawns an item entity, and it skips drops when the doTileDrops rule is off or
		// snapshots are being restored. Here the stack is only added to the level's list.
		if (!level.f_46443_ && !stack.m_41619_()) { level.drops.add(stack); }
	}
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
	protected final void m_49959_(BlockState state) { defaultState = state; }
	public final BlockState m_49966_() { return defaultState; }
	public final BlockState defaultBlockState() { return defaultState; }
	@Override
	public Item m_5456_() { return Item.byBlock(this); }
	@Nullable
	public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }
	public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
		m_142387_(level, player, pos, state);
		level.m_220407_(GameEvent.f_157794_, pos, GameEvent.Context.m_223719_(player, state));
	}
	protected void m_142387_(Level level, Player player, BlockPos pos, BlockState state) {}
	public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}
	public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) { return state.getLightEmission(); }
	public BlockState rotate(BlockState state, LevelAccessor level, BlockPos pos, Rotation rotation) { return state.m_60717_(rotation); }
	/**
	 * Forge's default calls playerWillDestroy first; this stub only sets the fluid's block.
	 */
	public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) { return level.m_7731_(pos, fluid.createLegacyBlock(), level.f_46443_ ? 11 : 3); }
	public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) { return new ItemStack(this); }
}

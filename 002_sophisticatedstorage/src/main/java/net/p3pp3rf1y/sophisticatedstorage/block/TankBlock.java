/*
 * Defines a tank block that can be a single block or a stacked segment (bottom, middle, top), with
 * a state that holds its facing, form, packed flag, tier display and light level. Player use,
 * comparator output and client animation all go through the segment's block entity to its primary
 * via getPrimary or isPrimary. The primary then handles fluid transfer, upgrades, packing or
 * opening the tank menu. Removing a segment notifies its block entity. A creative-removal flag is
 * set only while a player destroys the block.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.network.NetworkHooks;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;
import net.p3pp3rf1y.sophisticatedstorage.common.gui.StorageContainerMenu;
import net.p3pp3rf1y.sophisticatedstorage.common.gui.TankContainerMenu;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedstorage.item.PackingTapeItem;
import net.p3pp3rf1y.sophisticatedstorage.item.TankBlockItem;

public class TankBlock extends StorageBlockBase {
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
	public static final EnumProperty<TankForm> FORM = EnumProperty.m_61587_("form", TankForm.class);
	public static final BooleanProperty SHOW_TIER = BooleanProperty.m_61465_("show_tier");
	public static final BooleanProperty PACKED = BooleanProperty.m_61465_("packed");
	public static final IntegerProperty LIGHT_LEVEL = IntegerProperty.m_61631_("light_level", 0, 15);

	/**
	 * MIDDLE_SHAPE is a full-height column inset by one unit on each horizontal side. BOTTOM and
	 * TOP add a full-width plate two units thick at the base or the top, and SINGLE has both
	 * plates.
	 */
	private static final VoxelShape MIDDLE_SHAPE = m_49796_(1, 0, 1, 15, 16, 15);
	private final static VoxelShape BOTTOM_SHAPE = Shapes.m_83110_(MIDDLE_SHAPE, m_49796_(0, 0, 0, 16, 2, 16));
	private final static VoxelShape TOP_SHAPE = Shapes.m_83110_(MIDDLE_SHAPE, m_49796_(0, 14, 0, 16, 16, 16));
	private final static VoxelShape SINGLE_SHAPE = Shapes.m_83110_(BOTTOM_SHAPE, TOP_SHAPE);

	/**
	 * Kept for getTier; its upgrade slot count is also passed to the super constructor as a method
	 * reference.
	 */
	private final TankTier tier;

	public TankBlock(TankTier tier) {
		// Light emission reads LIGHT_LEVEL from each state, so changing that property changes the
		// block's light without replacing the block. The super constructor receives a supplier of
		// 0 and the tier's upgrade slot supplier.
		super(Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2.5f).m_60918_(SoundType.f_56742_).m_60955_().m_60953_(state -> state.m_61143_(LIGHT_LEVEL)), () -> 0, tier::upgradeSlots);
		this.tier = tier;
		// The default state is a single north-facing unpacked tank showing its tier, not ticking,
		// with light 0. Placement starts from this state and only changes FACING.
		m_49959_(f_49792_.m_61090_()
				.m_61124_(FACING, Direction.NORTH)
				.m_61124_(FORM, TankForm.SINGLE)
				.m_61124_(SHOW_TIER, true)
				.m_61124_(PACKED, false)
				.m_61124_(TICKING, false)
				.m_61124_(LIGHT_LEVEL, 0));
	}

	public TankTier getTier() {
		return tier;
	}

	@Override
	public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
		return state.m_61143_(LIGHT_LEVEL);
	}

	@Override
	public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
		// The switch covers every TankForm constant, so the shape follows the segment's position
		// in a stack, for example BOTTOM has only the lower plate.
		return switch (pState.m_61143_(FORM)) {
			case BOTTOM -> BOTTOM_SHAPE;
			case MIDDLE -> MIDDLE_SHAPE;
			case TOP -> TOP_SHAPE;
			case SINGLE -> SINGLE_SHAPE;
		};
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// Every property used in the default state or read in this class must be listed here,
		// TICKING included, or setting it would fail.
		builder.m_61104_(FACING, FORM, SHOW_TIER, PACKED, TICKING, LIGHT_LEVEL);
	}

	@Override
	@Nullable
	public BlockState m_5573_(BlockPlaceContext context) {
		// Only FACING is derived from the placement context; form, packed and light keep their
		// defaults until the block entity changes them.
		return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
	}

	@Override
	public BlockState rotate(BlockState state, LevelAccessor world, BlockPos pos, Rotation direction) {
		return m_6843_(state, direction);
	}

	@Override
	public BlockState m_6843_(BlockState state, Rotation rotation) {
		// Rotation maps only FACING; other properties are carried over unchanged.
		return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
	}

	@Override
	public BlockState m_6943_(BlockState state, Mirror mirrorIn) {
		return state.m_60717_(mirrorIn.m_54846_(state.m_61143_(FACING)));
	}

	@Override
	public TankBlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new TankBlockEntity(pos, state);
	}

	@Override
	protected BlockEntityType<? extends StorageBlockEntity> getBlockEntityType() {
		return ModBlocks.TANK_BLOCK_ENTITY_TYPE.get();
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
		// No ticker is returned when f_46443_ is set, so TankBlockEntity.tick runs only on the
		// other side and only for the tank block entity type.
		return level.f_46443_ ? null : createTickerHelper(blockEntityType, ModBlocks.TANK_BLOCK_ENTITY_TYPE.get(),
				(l, p, bs, t) -> TankBlockEntity.tick(l, p, t)
		);
	}

	@Override
	public Direction getFacing(BlockState blockState) {
		return blockState.m_61143_(FACING);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		ItemStack heldItem = player.m_21120_(hand);
		// PASS lets the held tank item handle the use itself instead of this block consuming it.
		if (heldItem.m_41720_() instanceof TankBlockItem) {
			return InteractionResult.PASS;
		}
		// With f_46443_ set the method reports success at once; all block entity work below
		// happens only on the other side.
		if (level.f_46443_) {
			return InteractionResult.SUCCESS;
		}
		// Work is redirected to the primary segment; if there is no tank block entity or no
		// primary, the result is FAIL.
		return WorldHelper.getBlockEntity(level, pos, TankBlockEntity.class).flatMap(TankBlockEntity::getPrimary).map(primary -> {
			if (heldItem.m_41720_() instanceof PackingTapeItem) {
				primary.pack();
				if (!player.m_7500_()) {
					// Packing tape loses one point of durability per use outside creative mode and
					// is shrunk by one once damage reaches its maximum.
					heldItem.m_41721_(heldItem.m_41773_() + 1);
					if (heldItem.m_41773_() >= heldItem.m_41776_()) {
						heldItem.m_41774_(1);
					}
				}
				return InteractionResult.SUCCESS;
			}

			// The fluid handler is wrapped with the primary's lock check. Because of ||, an
			// upgrade is tried only when fluid transfer did nothing, and neither is tried on a
			// packed tank.
			if (!primary.isPacked() && (FluidUtil.interactWithFluidHandler(player, hand, new ContentsFilteredFluidHandler(primary.getStorageWrapper().getTankFluidHandler(), primary::isLocked))
			|| tryAddSingleUpgrade(player, hand, primary, heldItem))) {
				return InteractionResult.SUCCESS;
			}

			// A packed tank opens no menu but still returns SUCCESS, so the click is consumed.
			if (!primary.isPacked()) {
				NetworkHooks.openScreen((ServerPlayer) player, new SimpleMenuProvider((id, inventory, opener) -> new TankContainerMenu(id, opener, primary.m_58899_()),
						primary.getMenuDisplayName()), (FriendlyByteBuf b) -> StorageContainerMenu.writeMenuData(b, player, primary.m_58899_()));
			}
			return InteractionResult.SUCCESS;
		}).orElse(InteractionResult.FAIL);
	}

	@Override
	public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
		// The loot path yields no drops.
		return List.of();
	}

	@Override
	public void m_6810_(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pIsMoving) {
		// Segment removal is reported only when the block actually changes to another block and is
		// not being moved, so state-only updates leave the stack intact.
		if (!pIsMoving && !pState.m_60713_(pNewState.m_60734_())) {
			WorldHelper.getBlockEntity(pLevel, pPos, TankBlockEntity.class).ifPresent(TankBlockEntity::onSegmentRemoved);
		}
		super.m_6810_(pState, pLevel, pPos, pNewState, pIsMoving);
	}

	@Override
	public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
		//only spawns the destroy particles and emits the block destroy game event
		m_142387_(level, player, pos, state);
		// The game event is emitted with the player and state as context after the destroy
		// particles.
		level.m_220407_(GameEvent.f_157794_, pos, GameEvent.Context.m_223719_(player, state));
	}

	@Override
	public boolean onDestroyedByPlayer(BlockState state, Level world, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
		TankBlockEntity tank = WorldHelper.getBlockEntity(world, pos, TankBlockEntity.class).orElse(null);
		if (tank == null) {
			return super.onDestroyedByPlayer(state, world, pos, player, willHarvest, fluid);
		}
		// The creative flag is visible to the block entity only during the super call; finally
		// clears it even if removal throws, so later removals don't see a stale true.
		tank.setCreativePlayerRemoval(player.m_7500_());
		try {
			return super.onDestroyedByPlayer(state, world, pos, player, willHarvest, fluid);
		}
		finally {
			tank.setCreativePlayerRemoval(false);
		}
	}

	@Override
	public void m_7892_(BlockState state, Level world, BlockPos pos, Entity entity) {
		//noop
	}

	@Override
	public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource rand) {
		// Upgrade render effects are drawn only for an unpacked primary segment, so a stack shows
		// them once rather than per segment.
		WorldHelper.getBlockEntity(level, pos, TankBlockEntity.class).filter(TankBlockEntity::isPrimary).filter(t -> !t.isPacked()).ifPresent(t ->
				renderUpgrades(level, rand, pos, getFacing(state), t.getStorageWrapper().getRenderInfo(), state));
	}

	@Override
	public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter world, BlockPos pos, Player player) {
		// The picked item is a plain stack of this block, without fluid or upgrades.
		return new ItemStack(this);
	}

	@Override
	public int m_6782_(BlockState blockState, Level world, BlockPos pos) {
		return WorldHelper.getBlockEntity(world, pos, TankBlockEntity.class)
				.flatMap(TankBlockEntity::getPrimary)
				.map(t -> {
					TankFluidHandler fluid = t.getStorageWrapper().getTankFluidHandler();
					int amt = fluid.getFluidInTank(0).getAmount();
					// Empty gives 0; otherwise 1 plus the filled share scaled to 14. For example,
					// 8000 of 16000 gives 1 + 112000 / 16000 = 8, and a full tank gives 15. The
					// long multiply keeps amt * 14 from overflowing int.
					return amt == 0 ? 0 : 1 + (int) (amt * 14L / fluid.getTankCapacity(0));
				}).orElse(0);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		// Delegates so both entry points create the same TankBlockEntity.
		return newBlockEntity(pos, state);
	}
}

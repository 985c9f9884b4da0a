// Stand-in for Minecraft (host): a level holding block states and block entities by position; it keeps what the
// engine would otherwise show or send (drops, sounds, game events, block and neighbour updates).
package net.minecraft.world.level;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
public class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(ResourceKey.createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
	public final boolean f_46443_;
	public boolean restoringBlockSnapshots;
	public final Map<BlockPos, BlockState> states = new HashMap<>();
	public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	public final List<Player> players = new ArrayList<>();
	public final List<ItemStack> drops = new ArrayList<>();
	public final List<SoundEvent> sounds = new ArrayList<>();
	public final List<GameEvent> gameEvents = new ArrayList<>();
	public final List<BlockPos> blockUpdates = new ArrayList<>();
	public final List<BlockPos> neighbourUpdates = new ArrayList<>();
	@Nullable
	public Level client;
	private final LevelLightEngine lightEngine = new LevelLightEngine();
	private final DimensionType dimensionType;
	private long gameTime;
	public Level(boolean isClientSide) { this(isClientSide, new DimensionType(false)); }
	public Level(boolean isClientSide, DimensionType dimensionType) {
		f_46443_ = isClientSide;
		this.dimensionType = dimensionType;
	}
	public DimensionType dimensionType() { return dimensionType; }
	public List<? extends Player> m_6907_() { return players; }
	public ResourceKey<Level> m_46472_() { return OVERWORLD; }
	@Override
	public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.m_49966_()); }
	@Override
	@Nullable
	public BlockEntity m_7702_(BlockPos pos) {
		BlockEntity blockEntity = blockEntities.get(pos);
		return blockEntity == null || blockEntity.m_58901_() ? null : blockEntity;
	}
	public void setBlockEntity(BlockEntity blockEntity) {
		removeBlockEntity(blockEntity.m_58899_());
		blockEntity.setLevel(this);
		blockEntities.put(blockEntity.m_58899_(), blockEntity);
	}
	/** Host step, a save and load: each block entity is saved and unloaded, and a new one of its type loads the tag; then all get onLoad. */
	public void reload() {
		List<BlockEntity> saved = new ArrayList<>(blockEntities.values());
		blockEntities.clear();
		for (BlockEntity old : saved) {
			CompoundTag tag = old.saveWithFullMetadata();
			old.onChunkUnloaded();
			old.m_7651_();
			BlockEntity loaded = old.getType().create(old.m_58899_(), m_8055_(old.m_58899_()));
			loaded.m_142466_(tag);
			setBlockEntity(loaded);
		}
		blockEntities.values().forEach(BlockEntity::onLoad);
	}
	/** Host step, a client joins: it gets the states and, per block entity, a new one given its update tag; sendBlockUpdated keeps it in step. */
	public Level connectClient() {
		client = new Level(true, dimensionType);
		client.states.putAll(states);
		for (BlockEntity blockEntity : blockEntities.values()) {
			BlockEntity copy = blockEntity.getType().create(blockEntity.m_58899_(), blockEntity.m_58900_());
			client.setBlockEntity(copy);
			copy.m_142466_(blockEntity.m_5995_());
		}
		client.blockEntities.values().forEach(BlockEntity::onLoad);
		return client;
	}
	public void removeBlockEntity(BlockPos pos) {
		BlockEntity blockEntity = blockEntities.remove(pos);
		if (blockEntity != null) { blockEntity.m_7651_(); }
	}
	@Override
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		BlockState old = m_8055_(pos);
		if (!m_46739_(pos) || old == state) { return false; }
		states.put(pos, state);
		old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
		if (state.hasBlockEntity()) {
			BlockEntity blockEntity = m_7702_(pos);
			if (blockEntity != null) {
				blockEntity.setBlockState(state);
			} else if ((blockEntity = ((EntityBlock) state.m_60734_()).m_142194_(pos, state)) != null) {
				setBlockEntity(blockEntity);
				blockEntity.onLoad();
			}
		}
		if ((flags & 2) != 0) { sendBlockUpdated(pos, old, state, flags); }
		if ((flags & 1) != 0) { m_46672_(pos, old.m_60734_()); }
		return true;
	}
	public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
	@Override
	public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, getFluidState(pos).createLegacyBlock(), 3 | (isMoving ? 64 : 0)); }
	/**
	 * The bounds are fixed here, with y from -64 up to 319 whatever the dimension type. Vanilla
	 * takes the height from the dimension and also admits an x or z of exactly -30000000, which
	 * Math.abs rules out.
	 */
	public boolean m_46739_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320 && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000; }
	/**
	 * Vanilla checks that the chunk is loaded; here every in-bounds position counts as loaded.
	 */
	public boolean m_46805_(BlockPos pos) { return m_46739_(pos); }
	// No entities are kept, so nothing can obstruct a placement.
	public boolean m_45752_(BlockState state, BlockPos pos, CollisionContext context) { return true; }
	public boolean m_7966_(Player player, BlockPos pos) { return true; }
	public long m_46467_() { return gameTime; }
	/** One game tick: advances the game time and runs the ticker of every block entity whose block gives one. */
	public void tickBlockEntities() {
		gameTime++;
		new ArrayList<>(blockEntities.values()).forEach(this::tick);
	}
	@SuppressWarnings("unchecked")
	private <T extends BlockEntity> void tick(T blockEntity) {
		BlockState state = blockEntity.m_58900_();
		if (!blockEntity.m_58901_() && state.m_60734_() instanceof EntityBlock block) {
			BlockEntityTicker<T> ticker = block.m_142354_(this, state, (BlockEntityType<T>) blockEntity.getType());
			if (ticker != null) { ticker.tick(this, blockEntity.m_58899_(), state, blockEntity); }
		}
	}
	/** Walks the ray block by block; solid blocks are full cubes, fluid blocks count unless the context ignores fluids. */
	public BlockHitResult clip(ClipContext context) {
		Vec3 from = context.from;
		double[] start = {from.x, from.y, from.z};
		double[] delta = {context.to.x - from.x, context.to.y - from.y, context.to.z - from.z};
		int[] cell = new int[3];
		int[] step = new int[3];
		double[] next = new double[3];
		double[] stride = new double[3];
		for (int i = 0; i < 3; i++) {
			cell[i] = (int) Math.floor(start[i]);
			step[i] = (int) Math.signum(delta[i]);
			stride[i] = step[i] == 0 ? Double.MAX_VALUE : 1 / Math.abs(delta[i]);
			next[i] = step[i] == 0 ? Double.MAX_VALUE : (step[i] > 0 ? cell[i] + 1 - start[i] : start[i] - cell[i]) * stride[i];
		}
		Direction face = null;
		double t = 0;
		while (t <= 1) {
			BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
			BlockState state = m_8055_(pos);
			// The context's block mode is never read. Any fluid mode other than NONE hits every
			// liquid, whereas vanilla tests block shapes and, for SOURCE_ONLY, sources only.
			if (state.getFluidState().isEmpty() ? !state.isAir() : context.fluid != ClipContext.Fluid.NONE) {
				Vec3 at = new Vec3(start[0] + delta[0] * t, start[1] + delta[1] * t, start[2] + delta[2] * t);
				return new BlockHitResult(at, face == null ? nearest(-delta[0], -delta[1], -delta[2]) : face, pos, face == null);
			}
			int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
			t = next[axis];
			next[axis] += stride[axis];
			cell[axis] += step[axis];
			face = nearest(axis == 0 ? -step[0] : 0, axis == 1 ? -step[1] : 0, axis == 2 ? -step[2] : 0);
		}
		Vec3 to = context.to;
		return BlockHitResult.miss(to, nearest(delta[0], delta[1], delta[2]), new BlockPos((int) Math.floor(to.x), (int) Math.floor(to.y), (int) Math.floor(to.z)));
	}
	private static Direction nearest(double x, double y, double z) {
		Direction best = Direction.UP;
		for (Direction direction : Direction.values()) {
			if (direction.getStepX() * x + direction.getStepY() * y + direction.getStepZ() * z > best.getStepX() * x + best.getStepY() * y + best.getStepZ() * z) { best = direction; }
		}
		return best;
	}
	public LevelLightEngine m_5518_() { return lightEngine; }
	/** Sent to the client level, if one is connected: the new state, then the block entity's update packet. */
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
		// In vanilla the server level sends a packet to watching players; here the position is
		// recorded and written straight into the client level.
		blockUpdates.add(pos);
		if (client != null) {
			client.m_7731_(pos, newState, 2);
			BlockEntity blockEntity = m_7702_(pos);
			BlockEntity target = client.m_7702_(pos);
			if (blockEntity != null && target != null) {
				target.onDataPacket(null, ClientboundBlockEntityDataPacket.create(blockEntity));
			}
		}
	}
	/**
	 * Vanilla notifies the six neighbours; here only the position is recorded.
	 */
	public void m_46672_(BlockPos pos, Block block) { neighbourUpdates.add(pos); }
	/**
	 * Only the sound is kept; the player, position, source, volume and pitch are ignored.
	 */
	public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }
	public void m_220407_(GameEvent event, BlockPos pos, GameEvent.Context context) { gameEvents.add(event); }
}

package net.p3pp3rf1y.sophisticatedstorage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.TankTier;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;

/**
 * Test helper: the mod loaded once through its start on the host stand-in (client side included),
 * and per instance a new server level with a stone floor at y=0 and a player in it.
 */
public class TankHost {
	public static final BlockPos GROUND = new BlockPos(0, 0, 0);

	static {
		ModLoader.loadMod(SophisticatedStorage.class, Dist.CLIENT);
	}

	public final MinecraftServer server = new MinecraftServer();
	public final ServerLevel level = server.m_129783_();
	public final ServerPlayer player = new ServerPlayer(level);

	public TankHost() {
		ServerLifecycleHooks.currentServer = server;
		for (int x = -2; x <= 2; x++) {
			for (int z = -2; z <= 2; z++) {
				level.m_46597_(new BlockPos(x, 0, z), Blocks.STONE.m_49966_());
			}
		}
	}

	public static ItemStack tankItem(TankTier tier) {
		return new ItemStack(ModBlocks.TANKS.get(tier).get());
	}

	public static ItemStack stack(ItemLike item) {
		return new ItemStack(item);
	}

	/** The player holds the stack in the main hand and right-clicks the given face of the block at pos. */
	public InteractionResult useOn(ItemStack stack, BlockPos pos, Direction face) {
		player.m_21008_(InteractionHand.MAIN_HAND, stack);
		Vec3 hit = new Vec3(pos.m_123341_() + 0.5 + face.getStepX() * 0.5, pos.m_123342_() + 0.5 + face.getStepY() * 0.5, pos.m_123343_() + 0.5 + face.getStepZ() * 0.5);
		return ServerPlayerGameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
	}

	public InteractionResult useOn(ItemStack stack, BlockPos pos) {
		return useOn(stack, pos, Direction.UP);
	}

	/** Places tanks of the tier one on another from the floor up: the column at y=1 to y=height. */
	public TankBlockEntity column(TankTier tier, int height) {
		for (int y = 0; y < height; y++) {
			useOn(tankItem(tier), GROUND.m_6630_(y));
		}
		return tank(GROUND.m_7494_());
	}

	public TankBlockEntity tank(BlockPos pos) {
		return (TankBlockEntity) level.m_7702_(pos);
	}

	public FluidStack fluid(BlockPos pos) {
		return tank(pos).getStorageWrapper().getTankFluidHandler().getFluidInTank(0);
	}

	public boolean destroy(BlockPos pos) {
		return ServerPlayerGameMode.destroyBlock(player, pos);
	}

	public ItemStack held() {
		return player.m_21120_(InteractionHand.MAIN_HAND);
	}
}

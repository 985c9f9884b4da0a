/*
 * Runs one scripted scene on a dedicated-server load of the mod: stone at the origin, an iron tank
 * used on it, then a water bucket and a second iron tank used on that tank. It prints the registry
 * id of the item in the player's hand after the bucket use. Then comes each block from height 3
 * down to 0. Last are the bottom tank's column height, fluid amount and type, and capacity.
 */
package net.p3pp3rf1y.sophisticatedstorage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlock;
import net.p3pp3rf1y.sophisticatedstorage.block.TankBlockEntity;
import net.p3pp3rf1y.sophisticatedstorage.block.TankTier;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;

/**
 * The host's part only: loads the mod through its start, then a player places a tank, fills it with
 * a water bucket and stacks a second tank on it.
 */
public class TankExample {
	public static void main(String[] args) {
		ModLoader.loadMod(SophisticatedStorage.class, Dist.DEDICATED_SERVER);
		ServerLevel level = new MinecraftServer().m_129783_();
		ServerPlayer player = new ServerPlayer(level);
		BlockPos ground = new BlockPos(0, 0, 0);
		level.m_46597_(ground, Blocks.STONE.m_49966_());
		BlockPos bottom = ground.m_7494_();
		// Clicking the stone's top face places the tank at bottom, where the next two steps click.
		use(player, new ItemStack(ModBlocks.TANKS.get(TankTier.IRON).get().m_5456_()), ground);
		use(player, new ItemStack(Items.WATER_BUCKET), bottom);
		// Prints the registry id of whatever the bucket use left in the main hand.
		System.out.println("after the bucket the player holds " + ForgeRegistries.ITEMS.getKey(player.m_21120_(InteractionHand.MAIN_HAND).m_41720_()));
		// Clicking the top face of the bottom tank stacks the second tank onto the column instead
		// of beside it.
		use(player, new ItemStack(ModBlocks.TANKS.get(TankTier.IRON).get().m_5456_()), bottom);
		for (int y = 3; y >= 0; y--) {
			BlockPos pos = new BlockPos(0, y, 0);
			// Each block prints as stone, as a tank's id followed by its FORM value, or otherwise
			// as air.
			System.out.println("y=" + y + ": " + (level.m_8055_(pos).m_60734_() == Blocks.STONE ? "stone" : level.m_8055_(pos).m_60734_() instanceof TankBlock ? ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_()) : "air")
					+ (level.m_8055_(pos).m_60734_() instanceof TankBlock ? " form=" + level.m_8055_(pos).m_61143_(TankBlock.FORM) : ""));
		}
		// The cast throws if placement left no tank block entity at bottom.
		TankBlockEntity tank = (TankBlockEntity) level.m_7702_(bottom);
		System.out.println("column height " + tank.getHeight() + ", holds " + tank.getStorageWrapper().getTankFluidHandler().getFluidInTank(0).getAmount()
				+ " mB of " + ForgeRegistries.FLUIDS.getKey(tank.getStorageWrapper().getTankFluidHandler().getFluidInTank(0).getFluid())
				+ ", capacity " + tank.getStorageWrapper().getCapacity() + " mB");
	}

	/** The player holds the stack in the main hand and right-clicks the top face of the block at pos. */
	private static void use(ServerPlayer player, ItemStack stack, BlockPos pos) {
		player.m_21008_(InteractionHand.MAIN_HAND, stack);
		// The hit point is the centre of the top face of pos, matching Direction.UP.
		ServerPlayerGameMode.useItemOn(player, player.m_9236_(), stack, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false));
	}
}

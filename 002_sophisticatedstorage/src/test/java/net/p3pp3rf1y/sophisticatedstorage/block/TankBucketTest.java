/*
 * Checks bucket clicks on tank columns built by TankHost. Fluid poured or scooped at any block of
 * a column goes into or out of the bottom block. A refused fluid or a full tank hands the bucket
 * back unchanged. A held tank item makes the block answer PASS. TankFluidHandler's sync callback
 * fires less often than its persist callback.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import org.junit.jupiter.api.Test;

class TankBucketTest {
	private final TankHost host = new TankHost();
	private static final BlockPos BOTTOM = new BlockPos(0, 1, 0), MIDDLE = new BlockPos(0, 2, 0);

	/**
	 * Uses the bucket at pos through host.useOn and returns host.held().m_41720_(). Callers
	 * compare that against a bucket item to tell whether the click was taken or refused.
	 */
	private Item click(Item bucket, BlockPos pos) {
		host.useOn(TankHost.stack(bucket), pos);
		return host.held().m_41720_();
	}

	@Test
	void bucketFillsAndEmptiesThePrimaryFromAMiddleBlock() {
		host.column(TankTier.IRON, 3);
		assertEquals(InteractionResult.SUCCESS, host.useOn(TankHost.stack(Items.WATER_BUCKET), MIDDLE));
		assertSame(Items.BUCKET, host.held().m_41720_());
		assertTrue(host.fluid(BOTTOM).isFluidEqual(new FluidStack(Fluids.WATER, 1)));
		assertEquals(1000, host.fluid(BOTTOM).getAmount());
		assertEquals(Items.WATER_BUCKET, click(Items.BUCKET, MIDDLE));
		assertTrue(host.fluid(BOTTOM).isEmpty());
	}

	@Test
	void refusedFluidsLeaveTheBucketFull() {
		TankBlockEntity tank = host.column(TankTier.WOOD, 1);
		click(Items.WATER_BUCKET, BOTTOM);
		// Lava offered to a tank already holding water is refused, so the lava bucket comes back
		// and the amount stays at 1000.
		assertEquals(Items.LAVA_BUCKET, click(Items.LAVA_BUCKET, BOTTOM));
		assertEquals(1000, host.fluid(BOTTOM).getAmount());
		tank.toggleLock();
		assertEquals(Items.BUCKET, click(Items.WATER_BUCKET, BOTTOM));
		assertEquals(2000, host.fluid(BOTTOM).getAmount());
		for (int i = 0; i < 6; i++) {
			click(Items.WATER_BUCKET, BOTTOM);
		}
		assertEquals(8000, host.fluid(BOTTOM).getAmount());
		assertEquals(Items.WATER_BUCKET, click(Items.WATER_BUCKET, BOTTOM));
		// Eight empty buckets take 8 × 1000 = 8000, exactly what is stored, leaving the tank
		// empty.
		for (int i = 0; i < 8; i++) {
			click(Items.BUCKET, BOTTOM);
		}
		assertTrue(host.fluid(BOTTOM).isEmpty());
		assertEquals(Items.WATER_BUCKET, click(Items.WATER_BUCKET, BOTTOM));
		assertEquals(Items.LAVA_BUCKET, click(Items.LAVA_BUCKET, BOTTOM));
		assertTrue(host.fluid(BOTTOM).isEmpty());
	}

	@Test
	void heldTankItemPassesTheClickOn() {
		host.column(TankTier.IRON, 1);
		click(Items.WATER_BUCKET, BOTTOM);
		ItemStack tankItem = TankHost.tankItem(TankTier.IRON);
		// With tankItem given to the player for MAIN_HAND, the block's click handler is invoked
		// directly with a hit on BOTTOM's top face. It must answer PASS and leave the stored 1000
		// untouched.
		host.player.m_21008_(InteractionHand.MAIN_HAND, tankItem);
		BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 2, 0.5), Direction.UP, BOTTOM, false);
		assertEquals(InteractionResult.PASS, host.level.m_8055_(BOTTOM).m_60734_().m_6227_(host.level.m_8055_(BOTTOM), host.level, BOTTOM, host.player, InteractionHand.MAIN_HAND, hit));
		assertEquals(1000, host.fluid(BOTTOM).getAmount());
	}

	@Test
	void fluidHandlerResyncsOnlyWhenTheFluidOrItsLevelChanges() {
		// One-element arrays let the persist and sync lambdas below count their calls.
		int[] persisted = {0}, synced = {0};
		TankFluidHandler handler = new TankFluidHandler(() -> 16000, () -> ItemStack.f_41583_, () -> false, (fluid, type) -> false, () -> persisted[0]++, () -> synced[0]++);
		// Filling 50 into the empty handler and then 10 more fires only one sync. The next 10 (60
		// to 70) fires a second one, and the SIMULATE fill fires none.
		handler.fill(new FluidStack(Fluids.WATER, 50), IFluidHandler.FluidAction.EXECUTE);
		handler.fill(new FluidStack(Fluids.WATER, 10), IFluidHandler.FluidAction.EXECUTE);
		assertEquals(1, synced[0]);
		handler.fill(new FluidStack(Fluids.WATER, 10), IFluidHandler.FluidAction.EXECUTE);
		handler.fill(new FluidStack(Fluids.WATER, 100), IFluidHandler.FluidAction.SIMULATE);
		assertEquals(2, synced[0]);
		// Draining all 70 fires a third sync. Persist ran once for each of the four EXECUTE calls
		// and never for SIMULATE.
		handler.drain(70, IFluidHandler.FluidAction.EXECUTE);
		assertEquals(3, synced[0]);
		assertEquals(4, persisted[0]);
	}
}

/*
 * Checks changeTier on a two-high tank column. A successful change swaps both blocks to another
 * tier's block and gives the column a new primary block entity. Fluid, upgrades and lock survive,
 * and capacity and upgrade slots follow the new tier. refused takes a snapshot of both block
 * states, the primary entity and the fluid, then checks that a refused change leaves every one of
 * them identical.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static net.p3pp3rf1y.sophisticatedstorage.TankHost.stack;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import org.junit.jupiter.api.Test;

class TankTierChangeTest {
	private static final BlockPos BOTTOM = TankHost.GROUND.m_7494_(), TOP = BOTTOM.m_7494_();
	private final TankHost host = new TankHost();

	private static TankBlock block(TankTier tier) {
		return ModBlocks.TANKS.get(tier).get();
	}

	@Test
	void twoHighTankMovesUpATier() {
		TankBlockEntity old = host.column(TankTier.IRON, 2);
		host.useOn(stack(Items.WATER_BUCKET), TOP);
		host.useOn(stack(Items.WATER_BUCKET), BOTTOM);
		host.useOn(stack(ModBlocks.STACK_UPGRADE.get()), BOTTOM);
		old.toggleLock();
		// The capacity is read before the change, for comparison with the new primary's.
		int capacity = old.getStorageWrapper().getCapacity();
		// The two buckets total 2000, which reappears through TOP in the new column. The upgrade
		// handler now has GOLD's slot count with the stack upgrade still in slot 0.
		assertTrue(old.changeTier(block(TankTier.GOLD)));
		TankBlockEntity primary = host.tank(BOTTOM);
		assertNotSame(old, primary);
		assertSame(block(TankTier.GOLD), host.level.m_8055_(TOP).m_60734_());
		assertSame(primary, host.tank(TOP).getPrimary().orElseThrow());
		assertEquals(2, primary.getHeight());
		assertSame(Fluids.WATER, host.fluid(TOP).getFluid());
		assertEquals(2000, host.fluid(TOP).getAmount());
		assertTrue(primary.getStorageWrapper().getCapacity() > capacity);
		assertEquals(TankTier.GOLD.upgradeSlots(), primary.getStorageWrapper().getUpgradeHandler().getSlots());
		assertSame(ModBlocks.STACK_UPGRADE.get(), primary.getStorageWrapper().getUpgradeHandler().getStackInSlot(0).m_41720_());
		assertTrue(primary.isLocked());
	}

	@Test
	void refusalsChangeNothing() {
		TankBlockEntity primary = host.column(TankTier.IRON, 2);
		host.useOn(stack(Items.WATER_BUCKET), BOTTOM);
		// Calling changeTier on the upper segment, and on the client's copy of the primary, is
		// refused.
		refused(host.tank(TOP), TankTier.GOLD);
		assertFalse(((TankBlockEntity) host.level.connectClient().m_7702_(BOTTOM)).changeTier(block(TankTier.GOLD)));
		// A stack upgrade in slot 2 blocks the move to COPPER. Slot 2 is cleared again before the
		// next case.
		primary.getStorageWrapper().getUpgradeHandler().setStackInSlot(2, stack(ModBlocks.STACK_UPGRADE.get()));
		refused(primary, TankTier.COPPER);
		primary.getStorageWrapper().getUpgradeHandler().setStackInSlot(2, stack(Items.AIR));
		// 16000 more makes 17000, more than the 16000 that two WOOD blocks hold, so WOOD is
		// refused.
		primary.getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP).orElse(null).fill(new FluidStack(Fluids.WATER, 16000), FluidAction.EXECUTE);
		refused(primary, TankTier.WOOD);
		// Once packed, even the GOLD change that worked on an unpacked column is refused.
		host.useOn(stack(ModBlocks.PACKING_TAPE.get()), TOP);
		assertTrue(primary.isPacked());
		refused(primary, TankTier.GOLD);
	}

	private void refused(TankBlockEntity tank, TankTier target) {
		BlockState bottom = host.level.m_8055_(BOTTOM), top = host.level.m_8055_(TOP);
		TankBlockEntity primary = host.tank(BOTTOM);
		FluidStack fluid = host.fluid(BOTTOM).copy();
		assertFalse(tank.changeTier(block(target)));
		assertSame(bottom, host.level.m_8055_(BOTTOM));
		assertSame(top, host.level.m_8055_(TOP));
		assertSame(primary, host.tank(BOTTOM));
		assertTrue(fluid.isFluidEqual(host.fluid(TOP)) && fluid.getAmount() == host.fluid(TOP).getAmount());
	}
}

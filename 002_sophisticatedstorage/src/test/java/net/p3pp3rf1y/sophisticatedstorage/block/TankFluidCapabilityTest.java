/*
 * Checks the fluid capability of tank columns and the ControllerFluidHandler that joins several
 * handlers. A capability taken from any block of a column reaches the single store in the bottom
 * block. A handler obtained earlier stops working once its tank is packed, locked or destroyed.
 * The controller tests build TankFluidHandlers directly and check index mapping across nested
 * delegates, the order in which fills go to delegates, and drains limited to one fluid.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.SIMULATE;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import org.junit.jupiter.api.Test;

class TankFluidCapabilityTest {
	private final TankHost host = new TankHost();

	/**
	 * Always asks for the NORTH side, so these tests show that side alone.
	 */
	private LazyOptional<IFluidHandler> cap(BlockPos pos) {
		return host.tank(pos).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.NORTH);
	}

	private static FluidStack water(int amount) {
		return new FluidStack(Fluids.WATER, amount);
	}

	private static TankFluidHandler tank(FluidStack contents) {
		TankFluidHandler tank = new TankFluidHandler(() -> 1000, () -> ItemStack.f_41583_, () -> false, (f, t) -> false, () -> {}, () -> {});
		tank.fill(contents, EXECUTE);
		return tank;
	}

	@Test
	void pipesReachThePrimaryFromAnyBlockUntilPacked() {
		host.column(TankTier.IRON, 3);
		BlockPos bottom = new BlockPos(0, 1, 0), middle = new BlockPos(0, 2, 0), top = new BlockPos(0, 3, 0);
		LazyOptional<IFluidHandler> fromTop = cap(top);
		// A fill through the top of a three-high IRON column lands in the bottom block, and a
		// drain through the middle reads the same store: 5000 − 2000 = 3000.
		assertEquals(5000, fromTop.orElse(null).fill(water(5000), EXECUTE));
		assertEquals(2000, cap(middle).orElse(null).drain(water(2000), EXECUTE).getAmount());
		assertEquals(3000, host.fluid(bottom).getAmount());
		// Only the bottom block offers a controller handler. The drain and refill of 1000 through
		// it leave the total at 3000.
		assertTrue(host.tank(middle).getControllerFluidHandler().isEmpty());
		assertEquals(1000, host.tank(bottom).getControllerFluidHandler().orElseThrow().drain(1000, EXECUTE).getAmount());
		assertEquals(1000, host.tank(bottom).getControllerFluidHandler().orElseThrow().fill(water(1000), EXECUTE));
		IFluidHandler held = fromTop.orElse(null);
		// Three IRON blocks give 3 × 16000 = 48000.
		assertEquals(48000, held.getTankCapacity(0));
		// Packing invalidates the LazyOptional taken before. The retained handler then reports
		// zero tanks and takes nothing, while the 3000 already stored stays.
		host.useOn(TankHost.stack(ModBlocks.PACKING_TAPE.get()), middle);
		assertFalse(fromTop.isPresent());
		assertFalse(cap(top).isPresent());
		assertFalse(cap(bottom).isPresent());
		assertEquals(0, held.getTanks());
		assertEquals(0, held.fill(water(1000), EXECUTE));
		assertEquals(3000, host.fluid(bottom).getAmount());
	}

	@Test
	void removedOrLockedTanksTakeNothing() {
		BlockPos pos = new BlockPos(1, 1, 0);
		// Using a WOOD item on (1, 0, 0) places the tank at pos, the block above.
		host.useOn(TankHost.tankItem(TankTier.WOOD), new BlockPos(1, 0, 0));
		TankBlockEntity tank = host.tank(pos);
		IFluidHandler handler = cap(pos).orElse(null);
		tank.toggleLock();
		// A locked, empty tank takes none of the 1000.
		assertEquals(0, handler.fill(water(1000), EXECUTE));
		// Once destroyed, the block entity is gone and the retained handler reports zero tanks.
		// The capability is absent even for a null side.
		host.destroy(pos);
		assertNull(host.level.m_7702_(pos));
		assertEquals(0, handler.getTanks());
		assertFalse(tank.getCapability(ForgeCapabilities.FLUID_HANDLER, null).isPresent());
	}

	@Test
	void controllerMapsIndexesAcrossDelegates() {
		TankFluidHandler a = tank(water(100)), b = tank(new FluidStack(Fluids.LAVA, 200)), c = tank(water(300));
		// The inner controller's a and b become indexes 0 and 1 and c becomes index 2. Index 1 is
		// b's lava, so water is not valid there. Indexes 3 and −1 are out of range and give empty
		// fluid, zero capacity and no valid fluid.
		ControllerFluidHandler handler = new ControllerFluidHandler(() -> List.of(new ControllerFluidHandler(() -> List.of(a, b)), c));
		assertEquals(3, handler.getTanks());
		assertEquals(200, handler.getFluidInTank(1).getAmount());
		assertEquals(300, handler.getFluidInTank(2).getAmount());
		assertTrue(handler.isFluidValid(2, water(1)));
		assertFalse(handler.isFluidValid(1, water(1)));
		assertTrue(handler.getFluidInTank(3).isEmpty());
		assertTrue(handler.getFluidInTank(-1).isEmpty());
		assertEquals(0, handler.getTankCapacity(3));
		assertFalse(handler.isFluidValid(3, water(1)));
	}

	@Test
	void controllerFillsHoldersFirstAndDrainsOneFluid() {
		// Each delegate holds at most 1000.
		TankFluidHandler empty = tank(FluidStack.EMPTY), lava = tank(new FluidStack(Fluids.LAVA, 100)), holder = tank(water(100));
		ControllerFluidHandler handler = new ControllerFluidHandler(() -> List.of(empty, lava, holder));
		// The 500 goes to holder, which already has water (100 to 600), rather than to the empty
		// delegate listed first.
		assertEquals(500, handler.fill(water(500), EXECUTE));
		assertTrue(empty.getFluidInTank(0).isEmpty());
		assertEquals(600, holder.getFluidInTank(0).getAmount());
		assertEquals(1000, handler.fill(water(1000), SIMULATE));
		assertTrue(empty.getFluidInTank(0).isEmpty());
		// Holder has 400 left, so it reaches 1000 and the other 600 spills into empty. The next
		// fill finds only empty's 400 of room and never touches lava.
		assertEquals(1000, handler.fill(water(1000), EXECUTE));
		assertEquals(600, empty.getFluidInTank(0).getAmount());
		assertEquals(400, handler.fill(water(1000), EXECUTE));
		assertEquals(100, lava.getFluidInTank(0).getAmount());
		empty.drain(500, EXECUTE);
		// After draining empty to 500, the 1200 water comes from empty's 500 plus 700 from holder,
		// leaving holder at 300. Lava's 100 is skipped because one drain returns one fluid.
		FluidStack drained = handler.drain(1200, EXECUTE);
		assertTrue(drained.isFluidEqual(water(1)));
		assertEquals(1200, drained.getAmount());
		assertEquals(100, lava.getFluidInTank(0).getAmount());
		assertEquals(300, holder.getFluidInTank(0).getAmount());
		// A 500 lava request yields only the 100 there is. Water then yields holder's last 300,
		// after which nothing remains to drain.
		assertEquals(100, handler.drain(new FluidStack(Fluids.LAVA, 500), EXECUTE).getAmount());
		assertEquals(300, handler.drain(water(1000), EXECUTE).getAmount());
		assertTrue(handler.drain(1000, EXECUTE).isEmpty());
		assertEquals(0, handler.fill(FluidStack.EMPTY, EXECUTE));
	}
}

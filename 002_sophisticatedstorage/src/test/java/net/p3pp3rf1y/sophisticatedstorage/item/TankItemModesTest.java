/*
 * Tests the tank item's PLACE_TANK, COLLECT_FLUID and DISPENSE_FLUID modes in a TankHost world.
 * tank builds an iron tank stack, can fill it with water, and then cycles its mode until the
 * wanted one is set. use puts a stack in the server player's main hand and runs the item use. mB
 * reads back tank 0 of the item's fluid handler. scroll sets a client player and connection on the
 * shared Minecraft singleton so the sneak-scroll handler can run, and reset clears both after
 * every test.
 */
package net.p3pp3rf1y.sophisticatedstorage.item;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.p3pp3rf1y.sophisticatedstorage.item.TankBlockItem.Mode.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import net.p3pp3rf1y.sophisticatedstorage.block.TankItemContents;
import net.p3pp3rf1y.sophisticatedstorage.block.TankTier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TankItemModesTest {
	/**
	 * JUnit builds a fresh instance of this class for each test method, so every test gets its own
	 * TankHost level, player and inventory.
	 */
	private final TankHost host = new TankHost();
	/**
	 * This is the block the collect and pour tests aim at: lookDown(1.5, 2, 0.5) puts the player
	 * over the centre of this block's column, one block above it.
	 */
	private final BlockPos water = new BlockPos(1, 1, 0);

	@AfterEach
	void reset() {
		// The Minecraft instance is static, so without this a client set up by scroll in one test
		// would still be present in the next.
		Minecraft.getInstance().player = null;
		Minecraft.getInstance().connection = null;
	}

	/** A client joins as the server's player, holding a copy of its main-hand stack, and scrolls; true when the scroll was taken. */
	private boolean scroll(boolean sneaking, double delta) {
		// The client player and the singleton's player are set in one assignment. The hand gets a
		// separate stack, so a mode change made only on the client side would not show on the
		// server stack that the tests check.
		Player client = Minecraft.getInstance().player = new Player(host.level.connectClient());
		client.m_21008_(MAIN_HAND, host.held().m_41777_());
		client.setShiftKeyDown(sneaking);
		// The connection is built around host.player, and the mode assertions read that player's
		// stack, so the scroll's effect has to reach the server side.
		Minecraft.getInstance().connection = new ClientPacketListener(host.player);
		return Minecraft.getInstance().scrollMouse(delta);
	}

	/** The player stands above x,z looking straight down. */
	private void lookDown(double x, double y, double z) {
		host.player.setPos(x, y, z);
		host.player.setXRot(90);
	}

	private static ItemStack tank(TankBlockItem.Mode mode, int count, int mB) {
		ItemStack stack = new ItemStack(TankHost.tankItem(TankTier.IRON).m_41720_(), count);
		if (mB > 0) {
			// The fill only runs when mB is above zero; an mB of 0 leaves the tank empty.
			stack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null).fill(new FluidStack(Fluids.WATER, mB), FluidAction.EXECUTE);
		}
		// Each turn steps the mode forward by one, and the loop stops as soon as getMode reports
		// the requested mode.
		while (TankBlockItem.getMode(stack) != mode) {
			TankBlockItem.cycleMode(stack, true);
		}
		return stack;
	}

	private static int mB(ItemStack stack) {
		// orElse(null) means a stack without the item fluid capability ends in a
		// NullPointerException here, not in a reading of 0.
		return stack.m_255036_(1).getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null).getFluidInTank(0).getAmount();
	}

	private InteractionResult use(ItemStack stack) {
		// The stack goes into the main hand before useItem, because the tests read the result back
		// through host.held().
		host.player.m_21008_(MAIN_HAND, stack);
		return ServerPlayerGameMode.useItem(host.player, host.level, stack, MAIN_HAND).m_19089_();
	}

	@Test
	void collectsFromSourceAndDispensesItBack() {
		host.level.m_46597_(water, Blocks.WATER.m_49966_());
		lookDown(1.5, 2, 0.5);
		// Collecting a source block moves one bucket, 1000 mB, into the tank, turns the block to
		// air and plays the bucket fill sound.
		assertTrue(use(tank(COLLECT_FLUID, 1, 0)).m_19077_());
		assertTrue(host.level.m_8055_(water).isAir());
		assertEquals(1000, mB(host.held()));
		assertTrue(host.level.sounds.contains(SoundEvents.BUCKET_FILL));
		// One forward cycle moves COLLECT_FLUID to DISPENSE_FLUID. The last test undoes the same
		// step with a backward cycle.
		TankBlockItem.cycleMode(host.held(), true);
		// Clicking the position from water.m_7495_() must pour the whole 1000 mB back, refilling
		// the emptied block so that the tank reads 0.
		assertTrue(host.useOn(host.held(), water.m_7495_()).m_19077_());
		assertSame(Blocks.WATER, host.level.m_8055_(water).m_60734_());
		assertEquals(0, mB(host.held()));
	}

	@Test
	void sneakScrollCyclesModesBothWaysAndUnknownReadsPlace() {
		ItemStack stack = TankHost.tankItem(TankTier.IRON);
		host.player.m_21008_(MAIN_HAND, stack);
		// A fresh tank item with no stored mode reads as PLACE_TANK.
		assertEquals(PLACE_TANK, TankBlockItem.getMode(stack));
		// Sneak-scrolling by -1 moves PLACE_TANK to DISPENSE_FLUID and +1 moves it back; a further
		// +1 goes on to COLLECT_FLUID. Each scroll returns true because the handler took it.
		assertTrue(scroll(true, -1));
		assertEquals(DISPENSE_FLUID, TankBlockItem.getMode(stack));
		assertTrue(scroll(true, 1));
		assertEquals(PLACE_TANK, TankBlockItem.getMode(stack));
		assertTrue(scroll(true, 1));
		assertEquals(COLLECT_FLUID, TankBlockItem.getMode(stack));
		// not sneaking, or with another item in hand, the scroll is left to the hotbar
		assertFalse(scroll(false, 1));
		assertEquals(COLLECT_FLUID, TankBlockItem.getMode(stack));
		host.player.m_21008_(MAIN_HAND, TankHost.stack(Blocks.STONE));
		assertFalse(scroll(true, 1));
		// A mode string that names no constant must read as PLACE_TANK rather than fail.
		TankItemContents.mode(stack, "bogus");
		assertEquals(PLACE_TANK, TankBlockItem.getMode(stack));
		// in a fluid mode a click on a block with nothing aimed at places no tank
		assertFalse(host.useOn(tank(COLLECT_FLUID, 1, 0), TankHost.GROUND).m_19077_());
		assertTrue(host.level.m_8055_(TankHost.GROUND.m_7494_()).isAir());
	}

	@Test
	void oneOfAStackIsFilled() {
		host.level.m_46597_(water, Blocks.WATER.m_49966_());
		lookDown(1.5, 2, 0.5);
		// With three empty tanks in hand only one is filled: the held stack drops to 2 and stays
		// empty, and the filled tank goes elsewhere in the inventory.
		assertTrue(use(tank(COLLECT_FLUID, 3, 0)).m_19077_());
		assertEquals(2, host.held().m_41613_());
		assertEquals(0, mB(host.held()));
		// The filled tank is the first non-empty inventory stack that is not the held stack,
		// compared by identity.
		ItemStack filled = host.player.getInventory().items.stream().filter(s -> s != host.held() && !s.m_41619_()).findFirst().orElseThrow();
		assertEquals(1, filled.m_41613_());
		assertEquals(1000, mB(filled));
	}

	@Test
	void pouringNeedsAFullBucketAndAnEditablePlace() {
		lookDown(1.5, 2, 0.5);
		// 500 mB is less than a bucket, so nothing is poured and the amount stays at 500.
		assertFalse(use(tank(DISPENSE_FLUID, 1, 500)).m_19077_());
		assertEquals(500, mB(host.held()));
		assertFalse(use(tank(DISPENSE_FLUID, 1, 0)).m_19077_());
		// With mayBuild turned off, even a full 1000 mB tank pours nothing; the tank keeps its
		// fluid and the target block stays air.
		host.player.m_150110_().mayBuild = false;
		assertFalse(use(tank(DISPENSE_FLUID, 1, 1000)).m_19077_());
		assertEquals(1000, mB(host.held()));
		assertTrue(host.level.m_8055_(water).isAir());
	}

	@Test
	void aTankTargetIsFilledAndDrainedThroughItsHandler() {
		host.column(TankTier.IRON, 1);
		lookDown(0.5, 3, 0.5);
		// Holding 1500 mB, one use moves exactly 1000 into the tank block and leaves 500 in the
		// item.
		assertTrue(use(tank(DISPENSE_FLUID, 1, 1500)).m_19077_());
		assertEquals(500, mB(host.held()));
		assertEquals(1000, host.fluid(TankHost.GROUND.m_7494_()).getAmount());
		// A backward cycle returns to COLLECT_FLUID, and the next use drains all 1000 mB from the
		// block, which brings the item back to 1500.
		TankBlockItem.cycleMode(host.held(), false);
		assertTrue(use(host.held()).m_19077_());
		assertEquals(1500, mB(host.held()));
		assertTrue(host.fluid(TankHost.GROUND.m_7494_()).isEmpty());
	}
}

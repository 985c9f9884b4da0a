/*
 * Checks placing tank items to form or extend columns, and the rules for merging when one tank is
 * placed on another. Helpers build items as a broken tank leaves them, writing height, upgrades
 * and fluid through TankItemStorageWrapper. onTop places one item on the floor and a second on its
 * top in a fresh host. TankForm.at takes a position in the column and the column's height, and
 * yields SINGLE, BOTTOM, MIDDLE or TOP.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static net.p3pp3rf1y.sophisticatedstorage.block.TankForm.*;
import static net.p3pp3rf1y.sophisticatedstorage.block.TankTier.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.p3pp3rf1y.sophisticatedstorage.Config;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import org.junit.jupiter.api.Test;

class TankPlaceTest {
	static final BlockPos Y1 = new BlockPos(0, 1, 0);

	/** A tank item as a broken tank leaves it: height, fluid, upgrades in slot order. */
	static ItemStack item(TankTier tier, int height, Fluid fluid, int amount, ItemStack... upgrades) {
		ItemStack stack = TankHost.tankItem(tier);
		TankItemContents.height(stack, height);
		TankItemStorageWrapper wrapper = new TankItemStorageWrapper(stack);
		for (int i = 0; i < upgrades.length; i++) {
			wrapper.getUpgradeHandler().setStackInSlot(i, upgrades[i]);
		}
		wrapper.getTankFluidHandler().fill(new FluidStack(fluid, amount), EXECUTE, true);
		return stack;
	}

	static ItemStack withBucket(ItemStack stack) {
		new TankItemStorageWrapper(stack).getContainerInventory().setStackInSlot(0, new ItemStack(Items.BUCKET));
		return stack;
	}

	static ItemStack stackUpgrade() {
		return new ItemStack(ModBlocks.STACK_UPGRADE.get());
	}

	static TankForm form(TankHost host, int x, int y) {
		return host.level.m_8055_(new BlockPos(x, y, 0)).m_61143_(TankBlock.FORM);
	}

	/** Places lower on the floor from y=1 and item on its top; returns the tank at y=1. */
	static TankBlockEntity onTop(ItemStack lower, ItemStack item) {
		TankHost host = new TankHost();
		// The top of the lower column sits height − 1 above Y1, so a three-high lower item gives y
		// = 3.
		BlockPos top = Y1.m_6630_(TankItemContents.height(lower) - 1);
		host.useOn(lower, TankHost.GROUND);
		host.useOn(item, top);
		return host.tank(Y1);
	}

	static FluidStack fluid(TankBlockEntity tank) {
		return tank.getStorageWrapper().getTankFluidHandler().getFluidInTank(0);
	}

	@Test
	void placeTanksIntoColumns() {
		TankHost host = new TankHost();
		host.useOn(TankHost.tankItem(IRON), TankHost.GROUND);
		host.level.m_46597_(new BlockPos(1, 3, 0), Blocks.STONE.m_49966_());
		// Clicking the WEST face of the stone at (1, 3, 0) places a tank at (0, 3, 0). The next
		// placement at y = 2 fills the gap and joins all three into one column.
		host.useOn(TankHost.tankItem(IRON), new BlockPos(1, 3, 0), Direction.WEST);
		host.useOn(TankHost.tankItem(IRON), Y1);
		assertEquals(3, host.tank(Y1).getHeight());
		assertSame(host.tank(Y1), host.tank(new BlockPos(0, 3, 0)).getPrimary().orElseThrow());
		assertEquals(List.of(BOTTOM, MIDDLE, TOP), List.of(form(host, 0, 1), form(host, 0, 2), form(host, 0, 3)));
		ItemStack three = item(IRON, 3, Fluids.WATER, 2000);
		// Placed on the full three-high column, this three-high water item starts a second column
		// at y = 4, since 3 + 3 would pass the height limit of 5. Its 2000 water is read at y = 6.
		host.useOn(three, new BlockPos(0, 3, 0));
		// The lava single at y = 7 does not join the water column, and the WOOD item at y = 8 does
		// not join the lava, so both stay SINGLE.
		host.useOn(item(IRON, 1, Fluids.LAVA, 1000), new BlockPos(0, 6, 0));
		host.useOn(TankHost.tankItem(WOOD), new BlockPos(0, 7, 0));
		assertEquals(3, host.tank(Y1).getHeight());
		assertEquals(3, host.tank(new BlockPos(0, 4, 0)).getHeight());
		assertEquals(List.of(BOTTOM, TOP, SINGLE, SINGLE), List.of(form(host, 0, 4), form(host, 0, 6), form(host, 0, 7), form(host, 0, 8)));
		assertEquals(2000, host.fluid(new BlockPos(0, 6, 0)).getAmount());
		assertEquals(1000, host.fluid(new BlockPos(0, 7, 0)).getAmount());
		assertTrue(three.m_41619_());
		// The stone at (−1, 2, 0) leaves no room for a two-high item at (−1, 1, 0). Placement
		// fails, nothing appears and the stack keeps its one item.
		host.level.m_46597_(new BlockPos(-1, 2, 0), Blocks.STONE.m_49966_());
		ItemStack two = TankHost.tankItem(IRON);
		TankItemContents.height(two, 2);
		assertFalse(host.useOn(two, new BlockPos(-1, 0, 0)).m_19077_());
		assertTrue(host.level.m_8055_(new BlockPos(-1, 1, 0)).m_60734_() == Blocks.AIR);
		assertEquals(1, two.m_41613_());
		// With f_35937_ set on the player, the same two-high item places at (1, 1, 0) with height
		// 2.
		host.player.m_150110_().f_35937_ = true;
		host.useOn(two, new BlockPos(1, 0, 0));
		assertEquals(2, host.tank(new BlockPos(1, 1, 0)).getHeight());
		assertTrue(host.held().m_41619_());
	}

	@Test
	void mergeRules() {
		// 3 + 2 = 5 is still a valid height, so the two merge.
		assertEquals(5, onTop(item(IRON, 3, Fluids.WATER, 0), item(IRON, 2, Fluids.WATER, 0)).getHeight());
		TankBlockEntity water = onTop(item(IRON, 1, Fluids.WATER, 2000), item(IRON, 1, Fluids.WATER, 1000));
		assertEquals(2, water.getHeight());
		assertEquals(3000, fluid(water).getAmount());
		// Water under lava is refused. An empty lower tank merges and takes the lava.
		assertEquals(1, onTop(item(IRON, 1, Fluids.WATER, 2000), item(IRON, 1, Fluids.LAVA, 1000)).getHeight());
		assertTrue(fluid(onTop(TankHost.tankItem(IRON), item(IRON, 1, Fluids.LAVA, 1000))).getFluid() == Fluids.LAVA);
		// A void upgrade below and a stack upgrade above are refused.
		assertEquals(1, onTop(item(IRON, 1, Fluids.WATER, 0, new ItemStack(ModBlocks.VOID_UPGRADE.get())), item(IRON, 1, Fluids.WATER, 0, stackUpgrade())).getHeight());
		TankBlockEntity upgraded = onTop(item(IRON, 1, Fluids.WATER, 1000), item(IRON, 1, Fluids.WATER, 32000, stackUpgrade()));
		assertEquals(33000, fluid(upgraded).getAmount());
		assertEquals(64000, upgraded.getStorageWrapper().getCapacity());
		assertEquals(64000, onTop(item(IRON, 1, Fluids.WATER, 0, stackUpgrade()), TankHost.tankItem(IRON)).getStorageWrapper().getCapacity());
		// When both items hold a container item the merge is refused; when only one does, the
		// merge goes ahead and keeps its bucket.
		assertEquals(1, onTop(withBucket(TankHost.tankItem(IRON)), withBucket(TankHost.tankItem(IRON))).getHeight());
		TankBlockEntity containers = onTop(TankHost.tankItem(IRON), withBucket(TankHost.tankItem(IRON)));
		assertEquals(2, containers.getHeight());
		assertSame(Items.BUCKET, containers.getStorageWrapper().getContainerInventory().getStackInSlot(0).m_41720_());
		ItemStack full = item(IRON, 1, Fluids.WATER, 16000);
		ItemStack more = item(IRON, 1, Fluids.WATER, 1000);
		// At 8000 per IRON block two blocks hold 16000, less than 16000 + 1000, so the merge is
		// refused. The finally block restores 16000.
		Config.SERVER.ironTank.capacity.set(8000);
		try {
			assertEquals(1, onTop(full, more).getHeight());
		} finally {
			Config.SERVER.ironTank.capacity.set(16000);
		}
	}

	@Test
	void formAt() {
		assertEquals(List.of(SINGLE, BOTTOM, TOP, MIDDLE, TOP), List.of(at(0, 1), at(0, 2), at(1, 2), at(3, 5), at(4, 5)));
	}
}

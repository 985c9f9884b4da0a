/*
 * Tests what breaking one block of a tank column does: how the column splits, where the fluid goes
 * and what drops. It also tests the two pure helpers behind this, TankSplitPlan for upgrades and
 * TankFluidPartition for fluid. filled builds an iron column and empties buckets into its bottom.
 * amount reads a tank item's fluid. plan calls TankSplitPlan.create with one stack per upgrade and
 * fails the test if the result is empty.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static net.p3pp3rf1y.sophisticatedstorage.TankHost.*;
import static net.p3pp3rf1y.sophisticatedstorage.block.TankItemContents.*;
import static net.p3pp3rf1y.sophisticatedstorage.block.TankTier.IRON;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.p3pp3rf1y.sophisticatedcore.upgrades.stack.StackUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.voiding.VoidUpgradeItem;
import net.p3pp3rf1y.sophisticatedstorage.Config;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import org.junit.jupiter.api.Test;

class TankBreakTest {
	static final BlockPos Y1 = new BlockPos(0, 1, 0), Y2 = Y1.m_7494_(), Y3 = Y2.m_7494_();
	/**
	 * Upgrade items made for these tests: a times-two stack upgrade, a times-four stack upgrade
	 * and a void upgrade.
	 */
	static final Item X2 = new StackUpgradeItem(2), X4 = new StackUpgradeItem(4), VOID = new VoidUpgradeItem();

	static TankHost filled(int height, int buckets) {
		TankHost host = new TankHost();
		host.column(IRON, height);
		for (int i = 0; i < buckets; i++) {
			host.useOn(stack(Items.WATER_BUCKET), Y1);
		}
		return host;
	}

	static int amount(ItemStack tank) {
		return new TankItemStorageWrapper(tank).getTankFluidHandler().getFluidInTank(0).getAmount();
	}

	static List<Item> items(List<ItemStack> stacks) {
		return stacks.stream().map(ItemStack::m_41720_).toList();
	}

	static TankSplitPlan plan(int height, int index, int capacity, int amount, boolean gas, Item... upgrades) {
		return TankSplitPlan.create(IRON, height, index, capacity, amount, gas, Stream.of(upgrades).map(ItemStack::new).toList()).orElseThrow();
	}

	@Test
	void breakMiddleOfFilledColumn() {
		// 40 buckets put 40000 mB into a three-high iron column.
		TankHost host = filled(3, 40);
		assertEquals(40000, host.fluid(Y3).getAmount());
		// Breaking the middle leaves 16000 mB below, drops the middle's 16000 mB as a one-high
		// item, and leaves 8000 mB above: 40000 in all.
		host.destroy(Y2);
		assertSame(Blocks.AIR, host.level.m_8055_(Y2).m_60734_());
		assertEquals(1, host.tank(Y1).getHeight());
		assertEquals(1, host.tank(Y3).getHeight());
		assertTrue(host.tank(Y3).isPrimary());
		assertEquals(16000, host.fluid(Y1).getAmount());
		assertEquals(8000, host.fluid(Y3).getAmount());
		assertEquals(1, host.level.drops.size());
		ItemStack drop = host.level.drops.get(0);
		assertEquals(1, height(drop));
		assertEquals(16000, amount(drop));
	}

	@Test
	void breakRules() {
		TankHost host = filled(2, 3);
		// A stack upgrade goes on the bottom, and a bucket goes into the tank's container
		// inventory.
		host.useOn(TankPlaceTest.stackUpgrade(), Y1);
		host.tank(Y1).getStorageWrapper().getContainerInventory().setStackInSlot(0, stack(Items.BUCKET));
		host.destroy(Y1);
		// Breaking the bottom drops the tank with its 3000 mB, then the upgrade, then the bucket,
		// and leaves the top as a plain one-high tank of 16000.
		assertEquals(List.of(ModBlocks.TANKS.get(IRON).get().m_5456_(), ModBlocks.STACK_UPGRADE.get(), Items.BUCKET), items(host.level.drops));
		assertEquals(3000, amount(host.level.drops.get(0)));
		assertEquals(16000, host.tank(Y2).getStorageWrapper().getCapacity());
		// With f_35937_ set, the top block is removed and nothing more drops.
		host.player.m_150110_().f_35937_ = true;
		host.destroy(Y2);
		assertSame(Blocks.AIR, host.level.m_8055_(Y2).m_60734_());
		assertEquals(3, host.level.drops.size());
		host = filled(2, 1);
		// While dropPacked is set, breaking the top removes the whole column and drops it as one
		// packed item; finally resets the shared setting.
		Config.COMMON.dropPacked.set(true);
		try {
			host.destroy(Y2);
		} finally {
			Config.COMMON.dropPacked.set(false);
		}
		assertSame(Blocks.AIR, host.level.m_8055_(Y1).m_60734_());
		assertEquals(1, host.level.drops.size());
		ItemStack drop = host.level.drops.get(0);
		assertTrue(flag(drop, "packed", false));
		assertEquals(2, height(drop));
		assertEquals(1000, amount(drop));
		host = new TankHost();
		// For a placed three-high item with 70000 mB and a stack upgrade, breaking the middle
		// removes the whole column and drops one unpacked item with all 70000 mB.
		host.useOn(TankPlaceTest.item(IRON, 3, Fluids.WATER, 70000, TankPlaceTest.stackUpgrade()), GROUND);
		host.destroy(Y2);
		assertSame(Blocks.AIR, host.level.m_8055_(Y3).m_60734_());
		drop = host.level.drops.get(0);
		assertEquals(List.of(3, 70000, false), List.of(height(drop), amount(drop), flag(drop, "packed", false)));
	}

	@Test
	void splitPlan() {
		// The arguments are height, broken index, capacity, amount and gas. A liquid keeps the
		// upgrade below the break, and a gas keeps it above.
		assertEquals(List.of(X2), items(plan(3, 1, 96000, 40000, false, X2).lowerUpgrades()));
		assertEquals(List.of(X2), items(plan(3, 1, 96000, 40000, true, X2).upperUpgrades()));
		assertEquals(List.of(X2), items(plan(2, 0, 64000, 20000, false, X2).droppedUpgrades()));
		assertEquals(List.of(X2), items(plan(2, 1, 32000, 1000, false, X2).lowerUpgrades()));
		// With 1000 mB in a two-high column, breaking the top keeps the upgrade below, while
		// breaking the bottom ejects it.
		assertEquals(List.of(X2), items(plan(2, 0, 32000, 1000, false, X2).ejectedUpgrades()));
		TankSplitPlan fewest = plan(3, 1, 192000, 48000, true, X2, X2, X4, VOID);
		// 48000 mB of gas needs only the times-four upgrade above; the rest stays below.
		assertEquals(List.of(X4), items(fewest.upperUpgrades()));
		assertEquals(List.of(X2, X2, VOID), items(fewest.lowerUpgrades()));
		assertEquals(List.of(X2), items(plan(2, 1, 128000, 24000, true, X4, X2, X4).droppedUpgrades()));
		ItemStack off = new ItemStack(X4);
		off.m_41784_().m_128379_("enabled", false);
		// A times-four upgrade whose enabled tag is false does not count, so both times-two
		// upgrades must go above.
		assertEquals(List.of(X2, X2), items(TankSplitPlan.create(IRON, 3, 1, 192000, 48000, true, List.of(new ItemStack(X2), off, new ItemStack(X2))).orElseThrow().upperUpgrades()));
		// When no placement of the upgrades works, the plan is empty.
		assertEquals(Optional.empty(), TankSplitPlan.create(IRON, 3, 1, 96000, 64000, false, List.of(new ItemStack(X2))));
		assertEquals(Optional.empty(), TankSplitPlan.create(IRON, 2, 0, 128000, 48000, false, List.of(new ItemStack(X2))));
	}

	@Test
	void fluidPartition() {
		// The values read as below, broken block, above: liquid fills from the bottom, giving
		// 16000, 16000 and 8000 for 40000 mB.
		assertEquals(new TankFluidPartition(16000, 16000, 8000), TankFluidPartition.split(3, 1, 48000, 40000, false));
		// Gas fills from the top, so the same 40000 mB splits 8000, 16000 and 16000.
		assertEquals(new TankFluidPartition(8000, 16000, 16000), TankFluidPartition.split(3, 1, 48000, 40000, true));
		// Breaking the bottom of a two-high column leaves nothing below; the rest is split between
		// the broken block and the part above.
		assertEquals(new TankFluidPartition(0, 16000, 24000), TankFluidPartition.split(2, 0, 32000, 40000, false));
		assertEquals(new TankFluidPartition(16000, 24000, 0), TankFluidPartition.split(2, 1, 32000, 40000, false));
		assertEquals(new TankFluidPartition(0, 24000, 16000), TankFluidPartition.split(2, 0, 32000, 40000, true));
	}
}

/*
 * Checks how stack and void upgrades change a tank's capacity, the amount one limited fill or
 * drain may move, and voiding. upgrade builds either kind with an "enabled" tag and, for a void
 * upgrade, a "voidType" tag. The upgrade handler refuses changes that would leave the stored fluid
 * above the resulting capacity. The three-argument fill and drain with false are the calls limited
 * per transfer, while the two-argument fill takes the whole amount.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedstorage.Config;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import org.junit.jupiter.api.Test;

class TankUpgradeTest {
	private final TankHost host = new TankHost();
	private static final BlockPos TOP = new BlockPos(0, 2, 0);

	private static FluidStack water(int amount) {
		return new FluidStack(Fluids.WATER, amount);
	}

	/**
	 * A null voidType builds a stack upgrade. Any other value builds a void upgrade and stores
	 * that string.
	 */
	private static ItemStack upgrade(String voidType, boolean enabled) {
		ItemStack stack = TankHost.stack(voidType == null ? ModBlocks.STACK_UPGRADE.get() : ModBlocks.VOID_UPGRADE.get());
		stack.m_41784_().m_128379_("enabled", enabled);
		if (voidType != null) {
			stack.m_41784_().m_128359_("voidType", voidType);
		}
		return stack;
	}

	@Test
	void stackUpgradeClickedIntoATankMultipliesCapacityAndTransfer() {
		TankStorageWrapper wrapper = host.column(TankTier.IRON, 2).getStorageWrapper();
		// The disabled void upgrade in slot 0 leaves room, so the clicked stack upgrade goes into
		// slot 1 and empties the hand.
		wrapper.getUpgradeHandler().setStackInSlot(0, upgrade("ALWAYS", false));
		host.useOn(TankHost.stack(ModBlocks.STACK_UPGRADE.get()), TOP);
		assertTrue(host.held().m_41619_());
		assertSame(ModBlocks.STACK_UPGRADE.get(), wrapper.getUpgradeHandler().getStackInSlot(1).m_41720_());
		// Two IRON blocks of 16000 doubled by the one stack upgrade give 64000. A limited fill
		// moves 3000 of 10000 and a limited drain returns the same 3000, while the two-argument
		// fill takes all 10000.
		assertEquals(16000 * 2 * 2, wrapper.getCapacity());
		assertEquals(1000 * 2 * 3 / 2, wrapper.getTankFluidHandler().fill(water(10000), EXECUTE, false));
		assertEquals(3000, wrapper.getTankFluidHandler().drain(10000, EXECUTE, false).getAmount());
		assertEquals(10000, wrapper.getTankFluidHandler().fill(water(10000), EXECUTE));
	}

	@Test
	void stackUpgradesStayWhileTheFluidWouldNotFit() {
		TankStorageWrapper wrapper = host.column(TankTier.IRON, 1).getStorageWrapper();
		UpgradeHandler upgrades = wrapper.getUpgradeHandler();
		assertFalse(upgrades.isItemValid(0, TankHost.stack(Items.BUCKET)));
		// A stack of two stack upgrades is valid in a slot; a bucket is not.
		assertTrue(upgrades.isItemValid(0, new ItemStack(ModBlocks.STACK_UPGRADE.get(), 2)));
		upgrades.setStackInSlot(0, upgrade(null, true));
		upgrades.setStackInSlot(1, upgrade(null, true));
		assertEquals(64000, wrapper.getCapacity());
		// 40000 is above the 32000 that a single upgrade would allow. Removing one upgrade,
		// disabling one or replacing one with a void upgrade is therefore refused, and the
		// capacity stays 64000.
		wrapper.getTankFluidHandler().fill(water(40000), EXECUTE);
		assertTrue(upgrades.extractItem(0, 1, false).m_41619_());
		assertFalse(upgrades.isItemValid(1, upgrade(null, false)));
		assertThrows(IllegalArgumentException.class, () -> upgrades.setStackInSlot(1, upgrade(null, false)));
		assertThrows(IllegalArgumentException.class, () -> upgrades.setStackInSlot(0, upgrade("ALWAYS", true)));
		assertEquals(64000, wrapper.getCapacity());
		// At 32000, one upgrade is enough, so slot 0 can be emptied. At 16000 the other can be
		// disabled, which brings back the bare 16000 and a 1000 limited drain.
		wrapper.getTankFluidHandler().drain(8000, EXECUTE);
		assertSame(ModBlocks.STACK_UPGRADE.get(), upgrades.extractItem(0, 1, false).m_41720_());
		wrapper.getTankFluidHandler().drain(16000, EXECUTE);
		upgrades.setStackInSlot(1, upgrade(null, false));
		assertEquals(16000, wrapper.getCapacity());
		assertEquals(1000, wrapper.getTankFluidHandler().drain(10000, EXECUTE, false).getAmount());
	}

	@Test
	void voidUpgradeVoidsPerItsType() {
		TankStorageWrapper wrapper = host.column(TankTier.COPPER, 1).getStorageWrapper();
		// STORAGE_OVERFLOW reports all 20000 as accepted but keeps only the 12000 one COPPER block
		// holds.
		wrapper.getUpgradeHandler().setStackInSlot(0, upgrade("STORAGE_OVERFLOW", true));
		assertEquals(20000, wrapper.getTankFluidHandler().fill(water(20000), EXECUTE));
		assertEquals(12000, host.fluid(new BlockPos(0, 1, 0)).getAmount());
		// ALWAYS accepts the 5000 and keeps none. With the same upgrade disabled, all 5000 is
		// stored.
		wrapper.getUpgradeHandler().setStackInSlot(0, upgrade("ALWAYS", true));
		wrapper.getTankFluidHandler().drain(12000, EXECUTE);
		assertEquals(5000, wrapper.getTankFluidHandler().fill(water(5000), EXECUTE));
		assertTrue(host.fluid(new BlockPos(0, 1, 0)).isEmpty());
		wrapper.getUpgradeHandler().setStackInSlot(0, upgrade("ALWAYS", false));
		assertEquals(5000, wrapper.getTankFluidHandler().fill(water(5000), EXECUTE));
		assertEquals(5000, host.fluid(new BlockPos(0, 1, 0)).getAmount());
	}

	@Test
	void capacityAndTransferArithmetic() {
		// Five NETHERITE blocks at a 1e6 multiplier clamp to Integer.MAX_VALUE. Height 6, a
		// multiplier below 1 and NaN are each rejected.
		assertEquals(Integer.MAX_VALUE, TankTier.NETHERITE.capacity(5, 1e6));
		assertThrows(IllegalArgumentException.class, () -> TankTier.IRON.capacity(6, 1));
		assertThrows(IllegalArgumentException.class, () -> TankTier.IRON.capacity(1, 0.5));
		assertThrows(IllegalArgumentException.class, () -> TankTier.IRON.capacity(1, Double.NaN));
		TankStorageWrapper wrapper = host.column(TankTier.IRON, 3).getStorageWrapper();
		Config.SERVER.pumpUpgrade.maxInputOutput.set(100);
		try {
			// With the limit set to 100, a limited fill still moves 1000. With no limit it moves
			// 47000, the 48000 of three IRON blocks less the 1000 already in. The finally block
			// restores 1000.
			assertEquals(1000, wrapper.getTankFluidHandler().fill(water(5000), EXECUTE, false));
			Config.SERVER.pumpUpgrade.maxInputOutput.set(Integer.MAX_VALUE);
			assertEquals(47000, wrapper.getTankFluidHandler().fill(water(Integer.MAX_VALUE), EXECUTE, false));
		} finally {
			Config.SERVER.pumpUpgrade.maxInputOutput.set(1000);
		}
	}
}

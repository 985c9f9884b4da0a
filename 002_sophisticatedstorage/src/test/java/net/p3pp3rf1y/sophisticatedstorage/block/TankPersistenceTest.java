/*
 * Checks that a tank column survives a level reload and reaches a connected client, and that only
 * the bottom block's saved tags carry storage. Reload replaces the block entities, so the test
 * fetches the primary again and checks that the upper segment points back to it. Height, fluid
 * amount, upgrades, container slot, lock and tier visibility must all survive. On the client it
 * reads height, fluid and the LIGHT_LEVEL property of each block.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static net.p3pp3rf1y.sophisticatedstorage.TankHost.stack;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import org.junit.jupiter.api.Test;

class TankPersistenceTest {
	private static final BlockPos BOTTOM = TankHost.GROUND.m_7494_(), TOP = BOTTOM.m_7494_();
	private final TankHost host = new TankHost();

	/**
	 * Asserts the fluid is lava before returning its amount, so another fluid fails the test
	 * rather than passing with a matching number.
	 */
	private static int lava(TankBlockEntity tank) {
		FluidStack fluid = tank.getStorageWrapper().getTankFluidHandler().getFluidInTank(0);
		assertSame(Fluids.LAVA, fluid.getFluid());
		return fluid.getAmount();
	}

	private static int light(Level level, BlockPos pos) {
		return level.m_8055_(pos).m_61143_(TankBlock.LIGHT_LEVEL);
	}

	@Test
	void columnSurvivesReloadAndReachesTheClient() {
		TankBlockEntity before = host.column(TankTier.IRON, 2);
		// The lava, the upgrade and the container bucket go in through different blocks, and the
		// lock and tier toggles go through TOP. The post-reload checks find all of them on the
		// primary.
		host.useOn(stack(Items.LAVA_BUCKET), TOP);
		host.useOn(stack(ModBlocks.STACK_UPGRADE.get()), BOTTOM);
		before.getStorageWrapper().getContainerInventory().insertItem(0, stack(Items.BUCKET), false);
		host.tank(TOP).toggleLock();
		host.tank(TOP).toggleTierVisiblity();
		host.level.reload();
		TankBlockEntity primary = host.tank(BOTTOM);
		assertNotSame(before, primary);
		assertSame(primary, host.tank(TOP).getPrimary().orElseThrow());
		assertEquals(2, primary.getHeight());
		assertEquals(1000, lava(host.tank(TOP)));
		assertSame(ModBlocks.STACK_UPGRADE.get(), primary.getStorageWrapper().getUpgradeHandler().getStackInSlot(0).m_41720_());
		assertSame(Items.BUCKET, primary.getStorageWrapper().getContainerInventory().getStackInSlot(0).m_41720_());
		assertTrue(primary.isLocked());
		assertFalse(primary.shouldShowTier());
		Level client = host.level.connectClient();
		TankBlockEntity seen = (TankBlockEntity) client.m_7702_(TOP);
		assertEquals(2, seen.getHeight());
		assertEquals(1000, lava(seen));
		// 1000 lava in the 64000 column lights only the bottom block on the client.
		assertEquals(15, light(client, BOTTOM));
		assertEquals(0, light(client, TOP));
		// 40000 more makes 41000. After one tick of block entities the client sees that amount,
		// and TOP is lit as well.
		primary.getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP).orElse(null).fill(new FluidStack(Fluids.LAVA, 40000), FluidAction.EXECUTE);
		host.level.tickBlockEntities();
		assertEquals(41000, lava(seen));
		assertEquals(15, light(client, TOP));
	}

	@Test
	void segmentsKeepOnlyStructureAndBadHeightsAreRefused() {
		host.column(TankTier.IRON, 2);
		host.useOn(stack(Items.LAVA_BUCKET), TOP);
		// The segment's full save and its m_5995_ tag both lack storage. They record tankPrimary
		// as BOTTOM.m_121878_() and a tankHeight of 1.
		for (CompoundTag tag : new CompoundTag[] {host.tank(TOP).saveWithFullMetadata(), host.tank(TOP).m_5995_()}) {
			assertFalse(tag.m_128441_("storageWrapper") || tag.m_128441_("tankContents"));
			assertEquals(BOTTOM.m_121878_(), tag.m_128454_("tankPrimary"));
			assertEquals(1, tag.m_128451_("tankHeight"));
		}
		assertTrue(host.tank(BOTTOM).m_5995_().m_128441_("tankContents"));
		CompoundTag saved = host.tank(BOTTOM).saveWithFullMetadata();
		assertTrue(saved.m_128441_("storageWrapper"));
		// Loading a primary's tag with height 0 or 6 throws IllegalArgumentException.
		// TankTier.capacity likewise rejects height 6 in TankUpgradeTest.
		for (int height : new int[] {0, 6}) {
			saved.m_128405_("tankHeight", height);
			TankBlockEntity loaded = ModBlocks.TANK_BLOCK_ENTITY_TYPE.get().create(BOTTOM, host.level.m_8055_(BOTTOM));
			assertThrows(IllegalArgumentException.class, () -> loaded.m_142466_(saved));
		}
	}
}

/*
 * Checks packing tape on a tank column and the NBT a tank item carries through TankItemContents.
 * The first test builds a named two-high column with a stack upgrade, packs it, and finds it
 * refuses buckets, exposes no external handler and opens no menu. Breaking the column then yields
 * one item, and placing that item rebuilds an unpacked column with the same height, fluid,
 * capacity and name. The second test reads and writes item tags directly.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static net.p3pp3rf1y.sophisticatedstorage.TankHost.*;
import static net.p3pp3rf1y.sophisticatedstorage.block.TankItemContents.*;
import static net.p3pp3rf1y.sophisticatedstorage.block.TankTier.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import net.p3pp3rf1y.sophisticatedstorage.common.gui.TankContainerMenu;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import org.junit.jupiter.api.Test;

class TankPackTest {
	@Test
	void packBreakAndPlace() {
		TankHost host = new TankHost();
		BlockPos y1 = GROUND.m_7494_(), y2 = y1.m_7494_(), x1 = new BlockPos(1, 1, 0);
		// The named item placed on GROUND becomes the bottom at y1; the second one, placed on y1,
		// becomes y2.
		host.useOn(tankItem(IRON).m_41714_(Component.m_237113_("Jar")), GROUND);
		host.useOn(tankItem(IRON), y1);
		host.useOn(stack(Items.WATER_BUCKET), y2);
		host.useOn(TankPlaceTest.stackUpgrade(), y1);
		ItemStack tape = stack(ModBlocks.PACKING_TAPE.get());
		// Taping either block marks both blocks PACKED, and the upper segment then offers no
		// external fluid handler.
		host.useOn(tape, y2);
		assertEquals(1, tape.m_41773_());
		assertTrue(host.level.m_8055_(y1).m_61143_(TankBlock.PACKED) && host.level.m_8055_(y2).m_61143_(TankBlock.PACKED));
		assertNull(host.tank(y2).getExternalFluidHandler(null));
		// The bucket is refused on the packed column: the water stays at the 1000 poured in before
		// packing, and no TankContainerMenu opens.
		host.useOn(stack(Items.WATER_BUCKET), y1);
		assertEquals(1000, host.fluid(y1).getAmount());
		assertFalse(host.player.f_36096_ instanceof TankContainerMenu);
		// Breaking the bottom block also clears y2 and drops exactly one item, for which
		// flag(drop, "packed", false) is true.
		host.destroy(y1);
		assertTrue(host.level.m_8055_(y2).m_60734_() == Blocks.AIR);
		assertEquals(1, host.level.drops.size());
		ItemStack drop = host.level.drops.get(0);
		assertTrue(flag(drop, "packed", false));
		// The dropped item, placed on (1, 0, 0), rebuilds a two-high column at x1. It comes back
		// unpacked, with its 1000 water and the name "Jar". Its capacity is 64000 = 2 × 16000
		// doubled by the one stack upgrade.
		host.useOn(drop, new BlockPos(1, 0, 0));
		TankBlockEntity tank = host.tank(x1);
		assertEquals(2, tank.getHeight());
		assertFalse(tank.isPacked() || host.level.m_8055_(x1.m_7494_()).m_61143_(TankBlock.PACKED));
		assertEquals(1000, host.fluid(x1.m_7494_()).getAmount());
		assertEquals(64000, tank.getStorageWrapper().getCapacity());
		assertEquals("Jar", tank.m_5446_().getString());
		// A tape set to 7 is used up by one more packing. With f_35937_ set on the player, a fresh
		// tape still reports 0 from m_41773_ afterwards.
		tape.m_41721_(7);
		host.useOn(tape, x1);
		assertTrue(tape.m_41619_());
		host.player.m_150110_().f_35937_ = true;
		tape = stack(ModBlocks.PACKING_TAPE.get());
		host.useOn(tape, x1);
		assertEquals(0, tape.m_41773_());
	}

	@Test
	void itemContentsLayout() {
		// A plain WOOD item has no portable data, yet read still yields the default layout: an
		// empty tankFluid tag, one upgrade slot, four fluid container slots and "name" as sortBy.
		ItemStack plain = tankItem(WOOD);
		assertFalse(hasPortableData(plain));
		CompoundTag data = read(plain), contents = data.m_128469_("contents");
		assertEquals(new CompoundTag(), contents.m_128469_("tankFluid"));
		assertEquals(1, data.m_128451_("numberOfUpgradeSlots"));
		assertEquals(1, contents.m_128469_("upgradeInventory").m_128451_("Size"));
		assertEquals(4, contents.m_128469_("fluidContainers").m_128451_("Size"));
		assertEquals("name", data.m_128461_("sortBy"));
		ItemStack full = TankPlaceTest.withBucket(TankPlaceTest.item(IRON, 1, Fluids.WATER, 5000, TankPlaceTest.stackUpgrade(), TankPlaceTest.stackUpgrade()));
		ItemStack copy = tankItem(IRON);
		// Writing the full item's tag into a fresh IRON item copies it exactly, and a
		// TankItemStorageWrapper over the copy reads back the 5000 water.
		write(copy, read(full));
		assertEquals(read(full), read(copy));
		assertEquals(5000, new TankItemStorageWrapper(copy).getTankFluidHandler().getFluidInTank(0).getAmount());
		// Cutting to one slot keeps one entry in the Items list of compound tags (NBT type 10),
		// the other stack upgrade no longer being listed.
		setUpgradeSlots(copy, 1);
		CompoundTag upgrades = read(copy).m_128469_("contents").m_128469_("upgradeInventory");
		assertEquals(1, upgrades.m_128451_("Size"));
		assertEquals(1, upgrades.m_128437_("Items", 10).size());
		// Writing back a plain item's own default tag does not count as contents.
		write(plain, read(plain));
		assertFalse(hasContents(plain));
		clearContents(full);
		assertFalse(hasContents(full));
		// A mode alone does not make portable data; a packed flag set even to false does.
		ItemStack moded = tankItem(IRON);
		mode(moded, "collect_fluid");
		assertFalse(hasPortableData(moded));
		setFlag(moded, "packed", false);
		assertTrue(hasPortableData(moded));
	}
}

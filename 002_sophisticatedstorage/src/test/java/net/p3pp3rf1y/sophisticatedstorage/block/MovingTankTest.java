/*
 * Tests MovingTankContents, which snapshots a tank column into an item stack, cuts that stack into
 * one-row slices, and restores those slices into placed tanks. It also tests the render-only copy
 * restored from a snapshot, and the validity of the menu for a tank carried by an entity. amount
 * reads tank 0 of an item through TankItemStorageWrapper. place clicks the block under at with a
 * wood tank item and returns the tank at at.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupManager;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupsSavedData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import net.p3pp3rf1y.sophisticatedstorage.common.gui.MovingTankContainerMenu;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import org.junit.jupiter.api.Test;

class MovingTankTest {
	private static final BlockPos POS = TankHost.GROUND.m_7494_();

	private static int amount(ItemStack stack) {
		return new TankItemStorageWrapper(stack).getTankFluidHandler().getFluidInTank(0).getAmount();
	}

	private static TankBlockEntity place(TankHost h, BlockPos at) {
		h.useOn(TankHost.tankItem(TankTier.WOOD), at.m_7495_());
		return h.tank(at);
	}

	@Test
	void slicedColumnRestoredElsewhereKeepsItsFluid() {
		TankHost h = new TankHost();
		h.column(TankTier.WOOD, 3);
		// 17 buckets put 17000 mB into the three-high wood column.
		for (int bucket = 0; bucket < 17; bucket++) {
			h.useOn(TankHost.stack(Items.WATER_BUCKET), POS.m_7494_());
		}
		ItemStack snapshot = MovingTankContents.snapshot(h.tank(POS));
		// Bottom rows fill first: 17000 = 8000 + 8000 + 1000 across the three rows.
		int[] rows = {8000, 8000, 1000};
		int total = 0;
		for (int row = 0; row < 3; row++) {
			BlockPos at = new BlockPos(2, 1, row - 1);
			// Slices one row starting at row and restores it into a fresh tank in a line at x = 2.
			place(h, at).restoreMovingStack(MovingTankContents.slice(snapshot, row, 1));
			assertEquals(rows[row], h.fluid(at).getAmount());
			total += h.fluid(at).getAmount();
		}
		assertEquals(17000, total);
		// a packed column stays packed when moved and when only its copy is rendered
		h.useOn(TankHost.stack(ModBlocks.PACKING_TAPE.get()), POS);
		ItemStack packed = MovingTankContents.snapshot(h.tank(POS));
		BlockPos at = new BlockPos(-2, 1, 0);
		place(h, at).restoreMovingStack(MovingTankContents.slice(packed, 0, 1));
		// The restored slice is packed both in its block entity and in its block state.
		assertTrue(h.tank(at).isPacked() && h.level.m_8055_(at).m_61143_(TankBlock.PACKED));
		TankBlockEntity render = place(h, new BlockPos(-2, 1, 2));
		// Restoring a render copy from the packed snapshot keeps it packed too.
		render.restoreMovingRenderStack(packed, null);
		assertTrue(render.isPacked());
	}

	@Test
	void sliceRulesCommitAndRenderCopy() {
		TankHost h = new TankHost();
		h.column(TankTier.WOOD, 3);
		// A stack upgrade on the column lets it hold 30000 mB.
		h.useOn(TankHost.stack(ModBlocks.STACK_UPGRADE.get()), POS);
		h.tank(POS).getStorageWrapper().getTankFluidHandler().fill(new FluidStack(Fluids.WATER, 30000), FluidAction.EXECUTE);
		ItemStack snapshot = MovingTankContents.snapshot(h.tank(POS));
		// the bottom row keeps the upgrade; the next one's 14000 mB share is capped to a plain row
		assertEquals(16000, amount(MovingTankContents.slice(snapshot, 0, 1)));
		assertEquals(8000, amount(MovingTankContents.slice(snapshot, 1, 1)));
		// Slices that reach past the third row or start below 0 are rejected.
		assertThrows(IllegalArgumentException.class, () -> MovingTankContents.slice(snapshot, 2, 2));
		assertThrows(IllegalArgumentException.class, () -> MovingTankContents.slice(snapshot, -1, 1));
		LinkedStorageGroupManager manager = LinkedStorageGroupsSavedData.get(h.level).manager();
		manager.link(h.level, List.of(h.tank(POS), TankHost.tankItem(TankTier.WOOD)));
		ItemStack linked = MovingTankContents.snapshot(h.tank(POS));
		// An upper slice of a linked snapshot carries no endpoint, but it gets its own uuid,
		// different from the snapshot's.
		ItemStack upper = MovingTankContents.slice(linked, 1, 1);
		assertNull(LinkedStorageStackData.getEndpoint(upper));
		assertTrue(NBTHelper.getUniqueId(upper, "uuid").isPresent());
		assertNotEquals(NBTHelper.getUniqueId(linked, "uuid"), NBTHelper.getUniqueId(upper, "uuid"));
		// a moving copy only renders: it shows the snapshot's fluid and joins no group
		TankBlockEntity render = place(h, new BlockPos(2, 1, 0));
		render.restoreMovingRenderStack(linked, null);
		assertFalse(render.isLinkedStorage());
		assertEquals(30000, render.getStorageWrapper().getTankFluidHandler().getFluidInTank(0).getAmount());
		// the linked bottom row gives its share back to the group and keeps no fluid itself
		ItemStack bottom = MovingTankContents.slice(linked, 0, 1);
		assertNotNull(LinkedStorageStackData.getEndpoint(bottom));
		// Committing the linked bottom slice returns its 16000 mB to the group, where the tank at
		// POS sees it; the slice then holds no contents.
		MovingTankContents.commitLinkedSlice(h.level, bottom);
		assertEquals(16000, h.fluid(POS).getAmount());
		assertFalse(TankItemContents.hasContents(bottom));
	}

	@Test
	void movingMenuStaysValidWhileEntityAndStackAreTheOpenedOnes() {
		TankHost h = new TankHost();
		Entity carrier = new Entity(h.level);
		ItemStack opened = TankHost.tankItem(TankTier.WOOD);
		ItemStack[] carried = {opened};
		IStorageWrapper[] wrapper = {new TankItemStorageWrapper(opened)};
		// Suppliers let the test swap the wrapper and the carried stack that the menu checks.
		MovingTankContainerMenu menu = new MovingTankContainerMenu(null, 1, h.player, carrier, () -> wrapper[0], () -> carried[0], () -> true);
		assertTrue(menu.m_6875_(h.player));
		carried[0] = TankHost.tankItem(TankTier.IRON);
		// A carried stack other than the opened one makes the menu invalid.
		assertFalse(menu.m_6875_(h.player));
		carried[0] = TankHost.tankItem(TankTier.WOOD);
		LinkedStorageGroupsSavedData.get(h.level).manager().link(h.level, List.of(carried[0]));
		assertFalse(menu.m_6875_(h.player));
		carried[0] = opened;
		wrapper[0] = new TankItemStorageWrapper(opened);
		// A fresh wrapper over the opened stack is not enough; only the wrapper the menu holds
		// keeps it valid.
		assertFalse(menu.m_6875_(h.player));
		wrapper[0] = menu.getStorageWrapper();
		assertTrue(menu.m_6875_(h.player));
		carrier.discard();
		// The menu becomes invalid once the carrying entity is discarded.
		assertFalse(menu.m_6875_(h.player));
	}
}

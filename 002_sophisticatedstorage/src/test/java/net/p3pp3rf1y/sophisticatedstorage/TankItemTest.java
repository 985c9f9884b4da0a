/*
 * Tests the tank item on a fresh TankHost per test instance. They cover filling and draining it
 * against buckets, fluid kept in item copies, tooltips and the linked-group tooltip image. They
 * also check that a stack of two exposes no tank and that a packed, locked tank takes only its own
 * fluid.
 */
package net.p3pp3rf1y.sophisticatedstorage;

import static net.p3pp3rf1y.sophisticatedstorage.TankHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ClientLinkedStorageContents;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;
import net.p3pp3rf1y.sophisticatedstorage.block.TankTier;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedstorage.item.StorageItemClient;
import org.junit.jupiter.api.Test;

class TankItemTest {
	private final TankHost h = new TankHost();
	private static final FluidAction DO = FluidAction.EXECUTE;

	private static IFluidHandlerItem cap(ItemStack stack) {
		// Gives null when the stack has no item fluid capability, so a test then fails with
		// NullPointerException.
		return stack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null);
	}

	private static List<String> tooltip(ItemStack stack) {
		List<Component> lines = new ArrayList<>();
		// The tooltip is built with a null level and the NORMAL flag, then turned into plain
		// strings for comparison.
		stack.m_41720_().m_7373_(stack, null, lines, TooltipFlag.NORMAL);
		return lines.stream().map(Component::getString).toList();
	}

	@Test
	void tankItemFillsFromABucketKeepsItInNbtAndDrainsBack() {
		ItemStack tank = tankItem(TankTier.IRON);
		assertEquals(List.of("Mode: Place Tank", "Capacity: 16000 mB", "Sneak + Scroll to change mode"), tooltip(tank));
		IFluidHandlerItem bucket = cap(stack(Items.WATER_BUCKET));
		// A full water bucket drains 1000 mB into the empty iron tank, whose capacity the tooltip
		// gives as 16000 mB.
		assertEquals(1000, cap(tank).fill(bucket.drain(1000, DO), DO));
		// The copy must carry the 1000 mB, so the fluid lives in the stack's data and not only in
		// a handler.
		ItemStack copy = tank.m_41777_();
		assertEquals(1000, cap(copy).getFluidInTank(0).getAmount());
		assertEquals(List.of("Mode: Place Tank", "Water: 1000 / 16000 mB", "Sneak + Scroll to change mode"), tooltip(copy));
		assertEquals("Iron Tank - Mode: Place Tank", tank.m_41720_().getHighlightTip(tank, tank.m_41786_()).getString());
		assertEquals(1000, cap(stack(Items.BUCKET)).fill(cap(copy).drain(1000, DO), DO));
		// The drained copy is copied again, so the empty result is read back from stored data.
		assertTrue(cap(copy.m_41777_()).getFluidInTank(0).isEmpty());
		// With no linked endpoint set, m_142422_ gives an empty Optional.
		assertTrue(tank.m_41720_().m_142422_(tank).isEmpty());
		UUID group = UUID.randomUUID();
		// The client must know the group before the endpoint is set, or the item finds no profile
		// and gives no image.
		ClientLinkedStorageContents.updateContents(group, 1, new CompoundTag(), Component.m_237113_("Linked"), 0, 1, 4);
		LinkedStorageStackData.setEndpoint(tank, new LinkedStorageEndpointData(group, UUID.randomUUID()));
		assertEquals("Linked", ((StorageItemClient.LinkedStorageTooltip) tank.m_41720_().m_142422_(tank).orElseThrow()).profile().displayName().getString());
		// Switched to the dedicated server, the same linked item gives no image; finally restores
		// CLIENT for the other tests sharing the mod load.
		FMLEnvironment.dist = Dist.DEDICATED_SERVER;
		try {
			assertTrue(tank.m_41720_().m_142422_(tank).isEmpty());
		} finally {
			FMLEnvironment.dist = Dist.CLIENT;
		}
	}

	@Test
	void stackOfMoreThanOneExposesNoHandler() {
		ItemStack tank = tankItem(TankTier.IRON);
		cap(tank).fill(new FluidStack(Fluids.WATER, 1000), DO);
		// At count 2 the handler shows no tanks and neither fills nor drains; back at count 1 the
		// 1000 mB is still there, so it was hidden, not lost.
		tank.m_41764_(2);
		assertEquals(0, cap(tank).getTanks());
		assertEquals(0, cap(tank).fill(new FluidStack(Fluids.WATER, 1000), DO));
		assertTrue(cap(tank).drain(1000, DO).isEmpty());
		tank.m_41764_(1);
		assertEquals(1000, cap(tank).getFluidInTank(0).getAmount());
	}

	@Test
	void lockedTankItemTakesOnlyItsOwnFluid() {
		h.column(TankTier.IRON, 1);
		h.useOn(stack(Items.WATER_BUCKET), GROUND.m_7494_());
		h.tank(GROUND.m_7494_()).toggleLock();
		// The tape packs the filled, locked tank, so breaking it drops a tank item that keeps its
		// water and lock.
		h.useOn(stack(ModBlocks.PACKING_TAPE.get()), GROUND.m_7494_());
		h.destroy(GROUND.m_7494_());
		ItemStack tank = h.level.drops.get(0);
		// Locked to water, the item refuses lava but takes water.
		assertEquals(0, cap(tank).fill(new FluidStack(Fluids.LAVA, 1000), DO));
		assertEquals(1000, cap(tank).fill(new FluidStack(Fluids.WATER, 1000), DO));
		// 1000 mB from the bucket plus the 1000 filled makes 2000, all drained by the 5000 mB
		// request.
		assertEquals(2000, cap(tank).drain(5000, DO).getAmount());
		// Once drained empty, the item takes no water either.
		assertEquals(0, cap(tank).fill(new FluidStack(Fluids.WATER, 1000), DO));
	}
}

/*
 * Tests tanks and tank items joined into one linked storage group through
 * LinkedStorageGroupManager. It covers fluid shared between block and item on server and client,
 * the compatibility answers of the item and block adapters, which item updates the group's host on
 * inventory ticks, and what breaking a linked column leaves and drops. manager reads the manager
 * from the level's saved data. link joins the given endpoints into a new group and returns its id,
 * and fails the test if linking is refused. fill fills an item through its fluid capability and
 * returns what the item then reports. The tests treat the first endpoint passed to link as the
 * group's primary.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageEndpointAdapter.Compatibility;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupManager;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupsSavedData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageHostDescriptor;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;
import net.p3pp3rf1y.sophisticatedstorage.TankHost;
import org.junit.jupiter.api.Test;

class LinkedTankTest {
	private static final BlockPos POS = TankHost.GROUND.m_7494_();

	private static LinkedStorageGroupManager manager(TankHost h) {
		return LinkedStorageGroupsSavedData.get(h.level).manager();
	}

	private static UUID link(TankHost h, Object... endpoints) {
		return manager(h).link(h.level, List.of(endpoints)).orElseThrow();
	}

	private static FluidStack fill(ItemStack item, int amount) {
		IFluidHandlerItem fluid = item.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null);
		fluid.fill(new FluidStack(Fluids.WATER, amount), FluidAction.EXECUTE);
		// For a linked item this is the group's shared fluid, not only what the fill added.
		return fluid.getFluidInTank(0);
	}

	@Test
	void linkedTankAndItemShareOneFluid() {
		TankHost h = new TankHost();
		h.column(TankTier.IRON, 1);
		h.useOn(TankHost.stack(Items.WATER_BUCKET), POS);
		ItemStack item = TankHost.tankItem(TankTier.IRON);
		// The tank is listed first, and its 1000 mB becomes the group's fluid.
		link(h, h.tank(POS), item);
		FluidStack[] seen = new FluidStack[1];
		// The fill runs on the server thread; the one-element array carries the result out of the
		// lambda. It reads 2000: the tank's 1000 plus the 1000 added.
		h.server.executeBlocking(() -> seen[0] = fill(item, 1000));
		assertEquals(2000, seen[0].getAmount());
		assertEquals(2000, h.fluid(POS).getAmount());
		h.useOn(TankHost.stack(Items.WATER_BUCKET), POS);
		// Filling 0 mB only reads the group, which reads 3000 after a second bucket was emptied
		// into the tank.
		h.server.executeBlocking(() -> seen[0] = fill(item, 0));
		assertEquals(3000, seen[0].getAmount());
		Level client = h.level.connectClient();
		TankBlockEntity clientTank = (TankBlockEntity) client.m_7702_(POS);
		// A client that joins after the fills sees the group's 3000 mB in the tank.
		assertEquals(3000, clientTank.getStorageWrapper().getTankFluidHandler().getFluidInTank(0).getAmount());
		// A wrapper made on the client over the linked item reads the same fluid and amount.
		FluidStack onClient = new TankItemStorageWrapper(item).getTankFluidHandler().getFluidInTank(0);
		assertEquals(3000, onClient.getAmount());
		assertSame(Fluids.WATER, onClient.getFluid());
		// a bucket emptied into the linked tank reaches the joined client, in the tank and the item
		h.useOn(TankHost.stack(Items.WATER_BUCKET), POS);
		assertEquals(4000, clientTank.getStorageWrapper().getTankFluidHandler().getFluidInTank(0).getAmount());
		assertEquals(4000, new TankItemStorageWrapper(item).getTankFluidHandler().getFluidInTank(0).getAmount());
	}

	@Test
	void compatibilityAnswers() {
		TankHost h = new TankHost();
		TankItemLinkedStorageEndpointAdapter adapter = new TankItemLinkedStorageEndpointAdapter();
		// The host is described only by the tank wrapper's factory id and an empty tag.
		LinkedStorageHostDescriptor tank = new LinkedStorageHostDescriptor(TankLinkedStorageHostWrapper.FACTORY_ID, new CompoundTag());
		ItemStack item = TankHost.tankItem(TankTier.IRON);
		assertEquals(Compatibility.COMPATIBLE, adapter.getCompatibility(h.level, item, tank));
		// A host descriptor with any other factory id is incompatible.
		assertEquals(Compatibility.INCOMPATIBLE, adapter.getCompatibility(h.level, item, new LinkedStorageHostDescriptor(new ResourceLocation("other", "chest"), new CompoundTag())));
		fill(item, 1000);
		// Once the item holds fluid, it reports HAS_CONTENTS instead of COMPATIBLE.
		assertEquals(Compatibility.HAS_CONTENTS, adapter.getCompatibility(h.level, item, tank));
		// The stack m_255036_(2) returns for the filled item is incompatible.
		assertEquals(Compatibility.INCOMPATIBLE, adapter.getCompatibility(h.level, item.m_255036_(2), tank));
		h.column(TankTier.IRON, 1);
		// The block's adapter answers the same way for the placed tank: compatible while empty,
		// and HAS_CONTENTS after a bucket.
		assertEquals(Compatibility.COMPATIBLE, h.tank(POS).getLinkedStorageBlockEndpointAdapter().getCompatibility(h.level, h.tank(POS), tank));
		h.useOn(TankHost.stack(Items.WATER_BUCKET), POS);
		assertEquals(Compatibility.HAS_CONTENTS, h.tank(POS).getLinkedStorageBlockEndpointAdapter().getCompatibility(h.level, h.tank(POS), tank));
	}

	@Test
	void onlyThePrimaryItemSyncsItsCarrierOnInventoryTick() {
		TankHost h = new TankHost();
		ItemStack primary = TankHost.tankItem(TankTier.IRON);
		ItemStack secondary = TankHost.tankItem(TankTier.IRON);
		UUID group = link(h, primary, secondary);
		// Different names show which of the two items the host took its data from.
		primary.m_41714_(Component.m_237113_("Primary"));
		secondary.m_41714_(Component.m_237113_("Secondary"));
		h.player.getInventory().items.set(0, primary);
		h.player.getInventory().items.set(1, secondary);
		// Both items tick, but the host takes the name "Primary".
		h.player.tick();
		TankLinkedStorageHostWrapper host = (TankLinkedStorageHostWrapper) manager(h).resolveVirtualHost(group).orElseThrow();
		assertEquals("Primary", host.getDisplayName().getString());
		long revision = manager(h).getRevision(group);
		h.player.tick();
		// A second tick with nothing changed leaves the group's revision as it was.
		assertEquals(revision, manager(h).getRevision(group));
	}

	@Test
	void breakingLinkedColumns() {
		// a secondary endpoint's column broken above its bottom splits only its blocks
		TankHost h = new TankHost();
		h.column(TankTier.IRON, 3);
		// The item is listed first, so the tank is the secondary endpoint.
		link(h, TankHost.tankItem(TankTier.IRON), h.tank(POS));
		h.useOn(TankHost.stack(Items.WATER_BUCKET), POS);
		// Breaking the middle block drops one item with no tag. The bottom stays linked and keeps
		// its 1000 mB, and the top becomes a separate one-high tank outside the group.
		h.destroy(POS.m_7494_());
		assertEquals(1, h.level.drops.size());
		assertNull(h.level.drops.get(0).m_41783_());
		assertEquals(1, h.tank(POS).getHeight());
		assertTrue(h.tank(POS).isLinkedStorage());
		assertEquals(1000, h.fluid(POS).getAmount());
		assertEquals(1, h.tank(POS.m_6630_(2)).getHeight());
		assertFalse(h.tank(POS.m_6630_(2)).isLinkedStorage());
		// a primary endpoint's column, and a secondary's bottom block, drop whole as one item
		for (boolean primary : new boolean[] {true, false}) {
			h = new TankHost();
			h.column(TankTier.IRON, 2);
			if (primary) link(h, h.tank(POS), TankHost.tankItem(TankTier.IRON));
			else link(h, TankHost.tankItem(TankTier.IRON), h.tank(POS));
			h.destroy(primary ? POS.m_7494_() : POS);
			assertNull(h.tank(POS));
			assertNull(h.tank(POS.m_7494_()));
			assertEquals(1, h.level.drops.size());
			assertEquals(2, TankItemContents.height(h.level.drops.get(0)));
			assertEquals(primary, LinkedStorageStackData.isPrimaryEndpoint(h.level.drops.get(0)));
		}
		// a creative player breaking an empty linked tank discards its endpoint
		h = new TankHost();
		h.column(TankTier.IRON, 1);
		ItemStack item = TankHost.tankItem(TankTier.IRON);
		UUID group = link(h, h.tank(POS), item);
		LinkedStorageEndpointData endpoint = h.tank(POS).getLinkedStorageEndpointData();
		// Sets f_35937_ on the player's m_150110_(), which the comment above calls creative.
		h.player.m_150110_().f_35937_ = true;
		h.destroy(POS);
		assertTrue(h.level.drops.isEmpty());
		// The tank's endpoint no longer resolves, and the item left in the group becomes its
		// primary.
		assertTrue(manager(h).resolveVirtualHost(endpoint, false).isEmpty());
		assertTrue(manager(h).isPrimaryEndpoint(group, LinkedStorageStackData.getEndpoint(item).endpointId()));
	}
}

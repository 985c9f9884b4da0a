package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupManager;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupsSavedData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;

/**
 * Snapshot and slicing helpers for moving Tank storage.
 *
 * <p>A tank column is captured once as a snapshot and then sliced into row stacks.
 */
public final class MovingTankContents {
	public static final String RENDER_TAG = "movingTank";
	public static final String RENDER_CAPACITY_TAG = "movingTankCapacity";

	private MovingTankContents() {
	}

	/** Creates one copyable snapshot from a TankBlockEntity. */
	public static ItemStack snapshot(TankBlockEntity primary) {
		ItemStack snapshot = primary.createPackedStack();
		// Contents are captured only for an unlinked tank or the primary endpoint. Other linked
		// endpoints get just the packed stack.
		if (!primary.isLinkedStorage() || LinkedStorageStackData.isPrimaryEndpoint(snapshot)) {
			snapshotContents(snapshot, primary.getStorageWrapper());
		}
		return snapshot;
	}

	/**
	 * Copies canonical content data of the end of the linked storage chain into the given stack.
	 */
	public static ItemStack snapshotContents(ItemStack snapshot, IStorageWrapper wrapper) {
		TankStorageWrapper tank = (TankStorageWrapper) wrapper;
		// Walks the link chain to the last storage. orElseThrow fails if a linked wrapper has no
		// linked storage.
		while (tank.isLinkedStorage()) {
			tank = (TankStorageWrapper) tank.getLinkedStorage().orElseThrow();
		}
		TankItemContents.write(snapshot, tank.saveCanonicalData(new CompoundTag()));
		return snapshot;
	}

	/**
	 * Produces the copyable carrier for one row from the original column snapshot.
	 *
	 * <p>The row retains only its segment share of the fluid, capped to the row's own capacity. Rows not starting
	 * at the bottom segment get their contents and linked metadata cleared and a new uuid.
	 */
	public static ItemStack slice(ItemStack snapshot, int firstSegment, int height) {
		int originalHeight = TankItemContents.height(snapshot);
		// The slice must lie inside the column. For a column of height 3, segment 1 with height 2
		// is valid, while segment 2 with height 2 throws.
		if (firstSegment < 0 || height < 1 || firstSegment + height > originalHeight) {
			throw new IllegalArgumentException("Tank slice is outside the original column");
		}
		// The whole column returns a plain copy that keeps its link data and uuid.
		if (firstSegment == 0 && height == originalHeight) {
			return snapshot.m_41777_();
		}
		ItemStack localSnapshot = snapshot.m_41777_();
		// Link data is stripped from a local copy before it is wrapped. The snapshot passed in is
		// not modified.
		LinkedStorageStackData.clear(localSnapshot);
		TankItemStorageWrapper original = new TankItemStorageWrapper(localSnapshot);
		FluidStack fluid = original.getTankFluidHandler().getFluidInTank(0);
		// Fluid above the original capacity is not shared out among segments.
		int retainedAmount = Math.min(fluid.getAmount(), original.getCapacity());
		int amount = 0;
		// Lighter-than-air fluids are passed to the split as gaseous.
		boolean gaseous = !fluid.isEmpty() && fluid.getFluid().getFluidType().isLighterThanAir();
		// Adds up the dropped share of each segment in the slice.
		for (int segment = firstSegment; segment < firstSegment + height; segment++) {
			amount += TankFluidPartition.split(originalHeight, segment, original.getCapacity(),
					retainedAmount, gaseous).dropped();
		}
		ItemStack result = snapshot.m_41777_();
		TankItemContents.height(result, height);
		// Only a slice starting at the bottom segment keeps link data and uuid. Others become
		// independent tanks with a fresh uuid.
		if (firstSegment != 0) {
			TankItemContents.clearContents(result);
			LinkedStorageStackData.clear(result);
			result.m_41784_().m_128362_("uuid", UUID.randomUUID());
		}
		// Capacity is measured at the new height, on a copy without link data.
		ItemStack capacityStack = result.m_41777_();
		LinkedStorageStackData.clear(capacityStack);
		int capacity = new TankItemStorageWrapper(capacityStack).getCapacity();
		CompoundTag contents = TankItemContents.read(result);
		FluidStack sliced = fluid.isEmpty() ? FluidStack.EMPTY
				: new FluidStack(fluid, Math.min(amount, capacity));
		contents.m_128469_("contents").m_128469_(TankStorageWrapper.FLUID_TAG).m_128365_(TankFluidHandler.FLUID_TAG, sliced.writeToNBT(new CompoundTag()));
		TankItemContents.write(result, contents);
		return result;
	}

	/**
	 * Commits the contents of a linked row slice to its primary endpoint host, then clears the slice's contents.
	 */
	public static void commitLinkedSlice(ServerLevel level, ItemStack slice) {
		LinkedStorageEndpointData endpoint = LinkedStorageStackData.getEndpoint(slice);
		// A slice without endpoint data keeps its contents untouched.
		if (endpoint == null) {
			return;
		}
		LinkedStorageGroupManager manager = LinkedStorageGroupsSavedData.get(level).manager();
		// Only the primary endpoint writes its fluid to the host. Other endpoints just have their
		// contents cleared.
		if (manager.isPrimaryEndpoint(endpoint.groupId(), endpoint.endpointId())) {
			ItemStack localSlice = slice.m_41777_();
			LinkedStorageStackData.clear(localSlice);
			manager.resolveVirtualHost(endpoint, false)
					.filter(TankLinkedStorageHostWrapper.class::isInstance)
					.map(TankLinkedStorageHostWrapper.class::cast)
					.ifPresent(host -> {
						FluidStack fluid = new TankItemStorageWrapper(localSlice).getTankFluidHandler().getFluidInTank(0);
						// The fluid is partitioned against copies of the host's upgrade stacks.
						host.applyPartition(host.partitionContents(fluid, IntStream.range(0, host.getUpgradeHandler().getSlots())
								.mapToObj(slot -> host.getUpgradeHandler().getStackInSlot(slot).m_41777_())
								.toList(), true));
					});
			TankItemLinkedStorageEndpointAdapter.synchronizePrimaryCarrier(level, slice);
		}
		// Clearing here leaves the fluid held by the host only, not also by the carrier.
		TankItemContents.clearContents(slice);
	}
}

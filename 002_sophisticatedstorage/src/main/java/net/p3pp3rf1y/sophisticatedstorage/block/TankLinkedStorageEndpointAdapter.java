/*
 * Lets a tank column take part in a linked storage group. Each method first resolves the endpoint
 * to a tank block entity that holds storage data, through tank(). getCompatibility checks that
 * tank against a group's host descriptor. The other methods build a descriptor from the tank, copy
 * its canonical contents or bind it to endpoint data.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageBlockEndpoint;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageEndpointAdapter;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageHostDescriptor;

/**
 * The block counterpart of TankItemLinkedStorageEndpointAdapter; a tank column takes part through its primary.
 */
public class TankLinkedStorageEndpointAdapter implements ILinkedStorageEndpointAdapter<ILinkedStorageBlockEndpoint> {
	@Override
	public Compatibility getCompatibility(ServerLevel level, ILinkedStorageBlockEndpoint endpoint, LinkedStorageHostDescriptor descriptor) {
		TankBlockEntity tank = tank(endpoint);
		// A null tank means the endpoint's target is not a tank holding storage data; a descriptor
		// from another factory rejects even a valid tank.
		if (tank == null || !TankLinkedStorageHostWrapper.FACTORY_ID.equals(descriptor.factoryId())) {
			return Compatibility.INCOMPATIBLE;
		}
		// Contents are judged on the stack the tank would pack into, so a tank holding anything
		// reports HAS_CONTENTS instead of COMPATIBLE.
		return TankItemContents.hasContents(tank.createPackedStack()) ? Compatibility.HAS_CONTENTS : Compatibility.COMPATIBLE;
	}

	@Override
	public LinkedStorageHostDescriptor createHostDescriptor(ServerLevel level, ILinkedStorageBlockEndpoint endpoint) {
		// This method and the two below it do not check for null, so an endpoint that tank()
		// rejects makes them throw NullPointerException; pass only endpoints that getCompatibility
		// did not find INCOMPATIBLE.
		return new LinkedStorageHostDescriptor(TankLinkedStorageHostWrapper.FACTORY_ID, tank(endpoint).createTankCarrier());
	}

	@Override
	public CompoundTag copyCanonicalContents(ServerLevel level, ILinkedStorageBlockEndpoint endpoint) {
		return tank(endpoint).getStorageWrapper().saveCanonicalData(new CompoundTag());
	}

	@Override
	public void bindEndpoint(ServerLevel level, ILinkedStorageBlockEndpoint endpoint, LinkedStorageEndpointData data) {
		tank(endpoint).setLinkedStorageEndpoint(level, data);
	}

	// Only an unpacked primary holds the column's storage.
	@Nullable
	private static TankBlockEntity tank(ILinkedStorageBlockEndpoint endpoint) {
		return endpoint.getLinkedStorageInteractionTarget() instanceof TankBlockEntity tank && tank.hasStorageData() ? tank : null;
	}
}

// Stand-in for the library sophisticatedcore: one endpoint of a linked group.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public record LinkedStorageEndpointData(UUID groupId, UUID endpointId) {
	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.m_128362_("groupId", groupId);
		tag.m_128362_("endpointId", endpointId);
		return tag;
	}

	public static LinkedStorageEndpointData load(CompoundTag tag) {
		return new LinkedStorageEndpointData(tag.getUUID("groupId"), tag.getUUID("endpointId"));
	}
}

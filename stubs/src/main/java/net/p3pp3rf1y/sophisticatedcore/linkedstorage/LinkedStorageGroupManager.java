// Stand-in for the library sophisticatedcore: the server's linked groups, their endpoints, contents and hosts.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageEndpointAdapter.Compatibility;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;

public class LinkedStorageGroupManager {
	private final Map<UUID, Group> groups = new HashMap<>();

	/**
	 * The linking step (the library's linking tool): endpoints are ItemStacks or ILinkedStorageBlockEndpoints. The
	 * first gives the host descriptor and the canonical contents; the others must be COMPATIBLE. Each is then bound;
	 * the first is the primary. Empty when an endpoint has no adapter, is not a candidate or does not fit.
	 */
	public Optional<UUID> link(ServerLevel level, List<?> endpoints) {
		List<Endpoint<?>> resolved = new ArrayList<>();
		for (Object endpoint : endpoints) {
			Endpoint<?> adapted = endpoint instanceof ItemStack stack ? LinkedStorageHostFactories.getItemAdapter(stack).map(a -> new Endpoint<>(a, stack)).orElse(null)
					: endpoint instanceof ILinkedStorageBlockEndpoint block && block.getLinkedStorageInteractionTarget().isLinkedStorageCandidate()
					? new Endpoint<>(block.getLinkedStorageInteractionTarget().getLinkedStorageBlockEndpointAdapter(), block.getLinkedStorageInteractionTarget()) : null;
			if (adapted == null) {
				return Optional.empty();
			}
			resolved.add(adapted);
		}
		if (resolved.isEmpty()) {
			return Optional.empty();
		}
		LinkedStorageHostDescriptor descriptor = resolved.get(0).descriptor(level);
		for (int i = 0; i < resolved.size(); i++) {
			Compatibility compatibility = resolved.get(i).compatibility(level, descriptor);
			if (compatibility == Compatibility.INCOMPATIBLE || i > 0 && compatibility == Compatibility.HAS_CONTENTS) {
				return Optional.empty();
			}
		}
		Group group = new Group(UUID.randomUUID(), descriptor, resolved.get(0).contents(level));
		groups.put(group.id, group);
		List<LinkedStorageEndpointData> bound = new ArrayList<>();
		for (int i = 0; i < resolved.size(); i++) {
			bound.add(new LinkedStorageEndpointData(group.id, UUID.randomUUID()));
			group.endpoints.add(bound.get(i).endpointId());
		}
		for (int i = 0; i < resolved.size(); i++) {
			resolved.get(i).bind(level, bound.get(i));
		}
		return Optional.of(group.id);
	}

	public Optional<ILinkedStorageVirtualHost> resolveVirtualHost(UUID groupId) {
		return Optional.ofNullable(groups.get(groupId)).flatMap(Group::host);
	}

	// Empty when the endpoint is no longer in its group, or, with primaryOnly, is not its primary.
	public Optional<ILinkedStorageVirtualHost> resolveVirtualHost(LinkedStorageEndpointData endpoint, boolean primaryOnly) {
		Group group = groups.get(endpoint.groupId());
		return group == null || !group.endpoints.contains(endpoint.endpointId()) || primaryOnly && !group.isPrimary(endpoint.endpointId())
				? Optional.empty() : group.host();
	}

	public boolean isPrimaryEndpoint(UUID groupId, UUID endpointId) {
		Group group = groups.get(groupId);
		return group != null && group.isPrimary(endpointId);
	}

	// Only the primary may change the descriptor; a built host gets the new carrier.
	public boolean updatePrimaryHostDescriptor(UUID groupId, UUID endpointId, LinkedStorageHostDescriptor descriptor) {
		Group group = groups.get(groupId);
		if (group == null || !group.isPrimary(endpointId)) {
			return false;
		}
		boolean sameFactory = group.descriptor.factoryId().equals(descriptor.factoryId());
		group.descriptor = new LinkedStorageHostDescriptor(descriptor.factoryId(), descriptor.carrier().m_6426_());
		if (!sameFactory) {
			group.host = null;
		} else if (group.host != null) {
			group.host.onVirtualCarrierChanged(descriptor.carrier().m_6426_());
		}
		group.revision++;
		return true;
	}

	// The next endpoint becomes primary; the group (and its host) goes with its last endpoint.
	public void discardEndpoint(UUID groupId, UUID endpointId) {
		Group group = groups.get(groupId);
		if (group != null && group.endpoints.remove(endpointId) && group.endpoints.isEmpty()) {
			groups.remove(groupId);
		}
	}

	public long getRevision(UUID groupId) {
		Group group = groups.get(groupId);
		return group == null ? 0 : group.revision;
	}

	private record Endpoint<T>(ILinkedStorageEndpointAdapter<T> adapter, T target) {
		LinkedStorageHostDescriptor descriptor(ServerLevel level) {
			return adapter.createHostDescriptor(level, target);
		}

		CompoundTag contents(ServerLevel level) {
			return adapter.copyCanonicalContents(level, target);
		}

		Compatibility compatibility(ServerLevel level, LinkedStorageHostDescriptor descriptor) {
			return adapter.getCompatibility(level, target, descriptor);
		}

		void bind(ServerLevel level, LinkedStorageEndpointData data) {
			adapter.bindEndpoint(level, target, data);
		}
	}

	private static class Group implements ILinkedStorageContents {
		private final UUID id;
		// In link order; the first is the primary.
		private final Set<UUID> endpoints = new LinkedHashSet<>();
		private LinkedStorageHostDescriptor descriptor;
		private CompoundTag contents;
		private long revision;
		private ILinkedStorageVirtualHost host;

		Group(UUID id, LinkedStorageHostDescriptor descriptor, CompoundTag contents) {
			this.id = id;
			this.descriptor = descriptor;
			this.contents = contents.m_6426_();
		}

		boolean isPrimary(UUID endpointId) {
			return !endpoints.isEmpty() && endpoints.iterator().next().equals(endpointId);
		}

		Optional<ILinkedStorageVirtualHost> host() {
			if (host == null) {
				host = LinkedStorageHostFactories.create(descriptor.factoryId(), this, descriptor.carrier()).orElse(null);
			}
			return Optional.ofNullable(host);
		}

		@Override
		public UUID groupId() {
			return id;
		}

		@Override
		public CompoundTag getContents() {
			return contents.m_6426_();
		}

		@Override
		public void setContents(CompoundTag contents) {
			this.contents = contents.m_6426_();
		}

		@Override
		public void markChanged() {
			revision++;
		}

		// Each loaded block endpoint of the group on the running server sends its update, so that joined clients get the
		// new contents. None while the host is being built: an update reads the contents through the host.
		@Override
		public void markRenderDirty() {
			revision++;
			MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
			if (host == null || server == null) {
				return;
			}
			for (ServerLevel level : server.levels) {
				for (BlockEntity blockEntity : level.blockEntities.values()) {
					LinkedStorageEndpointData data = blockEntity instanceof ILinkedStorageBlockEndpoint endpoint ? endpoint.getLinkedStorageEndpointData() : null;
					if (!blockEntity.m_58901_() && data != null && endpoints.contains(data.endpointId())) {
						WorldHelper.notifyBlockUpdate(blockEntity);
					}
				}
			}
		}

		// Null while the host is being built; its constructor reads the carrier it was given.
		@Override
		public void markVirtualCarrierDirty() {
			if (host != null) {
				descriptor = new LinkedStorageHostDescriptor(descriptor.factoryId(), host.getVirtualCarrierSnapshot().orElse(descriptor.carrier()));
			}
		}

		// Server-side endpoints reach the shared handlers through the host on every call; nothing else caches them.
		@Override
		public void onHandlersInvalidated() {
		}
	}
}

/*
 * Adapts tank items to linked storage. supports requires a TankBlockItem, and the hooks classify
 * compatibility, build a host descriptor from the item's tier, height and lock flag among other
 * values, copy contents in the storage-side layout and bind an endpoint. Binding clears the item's
 * fluid and inventories before recording the endpoint and whether it is primary.
 * synchronizePrimaryCarrier pushes a changed item description to the group's virtual host, only
 * for the primary endpoint and only when the stored fluid fits the new capacity.
 */
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageEndpointAdapter;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.ILinkedStorageItemEndpointAdapter;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupManager;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageGroupsSavedData;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageHostDescriptor;
import net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageStackData;
import net.p3pp3rf1y.sophisticatedstorage.item.TankBlockItem;

public final class TankItemLinkedStorageEndpointAdapter implements ILinkedStorageItemEndpointAdapter {
    public boolean supports(ItemStack stack) {
        return stack.m_41613_() == 1 && stack.m_41720_() instanceof TankBlockItem;
    }

    public ResourceLocation factoryId() {
        return TankLinkedStorageHostWrapper.FACTORY_ID;
    }

    @Override
    public ILinkedStorageEndpointAdapter.Compatibility getCompatibility(ServerLevel level, ItemStack stack, LinkedStorageHostDescriptor descriptor) {
        // Incompatible unless the item is supported and the host factory accepted; HAS_CONTENTS
        // marks items whose fluid or inventories bindEndpoint would clear.
        return supports(stack) && acceptsHostFactory(descriptor.factoryId())
                ? TankItemContents.hasContents(stack) ? ILinkedStorageEndpointAdapter.Compatibility.HAS_CONTENTS : ILinkedStorageEndpointAdapter.Compatibility.COMPATIBLE
                : ILinkedStorageEndpointAdapter.Compatibility.INCOMPATIBLE;
    }

    @Override
    public LinkedStorageHostDescriptor createHostDescriptor(ServerLevel level, ItemStack stack) {
        TankTier tier = ((TankBlock) ((TankBlockItem) stack.m_41720_()).m_40614_()).getTier();
        return new LinkedStorageHostDescriptor(factoryId(),
                TankLinkedStorageHostWrapper.carrier(tier, height(stack), stack.m_41786_(), locked(stack)));
    }

    @Override
    public CompoundTag copyCanonicalContents(ServerLevel level, ItemStack stack) {
        CompoundTag data = TankItemContents.read(stack);
        // The slot count is overwritten with the tier's, replacing any count read from the item.
        data.m_128405_("numberOfUpgradeSlots", ((TankBlock) ((TankBlockItem) stack.m_41720_()).m_40614_()).getTier().upgradeSlots());
        return data;
    }

    @Override
    public void bindEndpoint(ServerLevel level, ItemStack stack, LinkedStorageEndpointData endpoint) {
        // Contents are cleared before the endpoint is set, and the primary flag reflects the group
        // manager's answer at bind time.
        TankItemContents.clearContents(stack);
        LinkedStorageStackData.setEndpoint(stack, endpoint);
        LinkedStorageStackData.setPrimaryEndpoint(stack, LinkedStorageGroupsSavedData.get(level).manager()
                .isPrimaryEndpoint(endpoint.groupId(), endpoint.endpointId()));
    }

    public static void synchronizePrimaryCarrier(ServerLevel level, ItemStack stack) {
        LinkedStorageEndpointData endpoint = LinkedStorageStackData.getEndpoint(stack);
        // Unlinked items and non-primary endpoints return without touching the host.
        if (endpoint == null) {
            return;
        }
        LinkedStorageGroupManager manager = LinkedStorageGroupsSavedData.get(level).manager();
        if (!manager.isPrimaryEndpoint(endpoint.groupId(), endpoint.endpointId())) {
            return;
        }
        // Only a tank host wrapper is updated; any other resolved host is ignored.
        manager.resolveVirtualHost(endpoint, false)
                .filter(TankLinkedStorageHostWrapper.class::isInstance)
                .map(TankLinkedStorageHostWrapper.class::cast)
                .ifPresent(host -> {
                    TankTier tier = ((TankBlock) ((TankBlockItem) stack.m_41720_()).m_40614_()).getTier();
                    int height = height(stack);
                    CompoundTag carrier = TankLinkedStorageHostWrapper.carrier(tier, height, stack.m_41786_(), locked(stack));
                    // Host render info is placed in the carrier, so a descriptor update keeps it.
                    carrier.m_128365_("renderInfo", host.getRenderInfoNbt());
                    // Updates only when the carrier differs and the stored amount fits the
                    // capacity for the item's height, so shrinking a column below its fluid leaves
                    // the descriptor unchanged; orElseThrow fails if the host has no snapshot.
                    if (!carrier.equals(host.getVirtualCarrierSnapshot().orElseThrow())
                            && host.getTankFluidHandler().getFluidInTank(0).getAmount() <= tier.capacity(height, host.getStackMultiplier())) {
                        manager.updatePrimaryHostDescriptor(endpoint.groupId(), endpoint.endpointId(),
                                new LinkedStorageHostDescriptor(TankLinkedStorageHostWrapper.FACTORY_ID, carrier));
                        // The second argument is the tier's upgrade slot count minus the host's
                        // current count, e.g. a tier with 5 slots and a host with 3 passes 2.
                        host.changeSize(0, tier.upgradeSlots() - host.getUpgradeHandler().getSlots());
                    }
                });
    }

    private static int height(ItemStack stack) {
        return TankItemContents.height(stack);
    }

    /**
     * A missing flag counts as unlocked.
     */
    private static boolean locked(ItemStack stack) {
        return TankItemContents.flag(stack, "locked", false);
    }
}

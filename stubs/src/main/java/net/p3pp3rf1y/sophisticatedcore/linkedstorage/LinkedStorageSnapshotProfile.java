// Stand-in for the library sophisticatedcore: how a linked group presents itself (name and slot counts).
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import net.minecraft.network.chat.Component;

public record LinkedStorageSnapshotProfile(Component displayName, int inventorySlots, int upgradeSlots, int extraSlots) {}

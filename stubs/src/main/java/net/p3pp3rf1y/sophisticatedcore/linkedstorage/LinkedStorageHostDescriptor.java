// Stand-in for the library sophisticatedcore: which factory builds a group's host, and the carrier it builds it from.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public record LinkedStorageHostDescriptor(ResourceLocation factoryId, CompoundTag carrier) {}

package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.world.level.block.entity.ContainerOpenersCounter;

/**
 * Counts the players who have a storage's menu open; each storage says which menus are its own.
 */
public abstract class SophisticatedOpenersCounter extends ContainerOpenersCounter {
}

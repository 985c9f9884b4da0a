package net.p3pp3rf1y.sophisticatedstorage.item;

import net.minecraft.world.item.Item;

/**
 * Packs a tank when used on it, losing one durability each time.
 */
public class PackingTapeItem extends Item {
	public PackingTapeItem() {
		super(new Item.Properties().m_41503_(8));
	}
}

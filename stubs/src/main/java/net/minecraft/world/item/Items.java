// Stand-in for Minecraft (host): Items
package net.minecraft.world.item;
import net.minecraft.world.level.material.Fluids;
public class Items {
	public static final Item AIR = new Item(new Item.Properties());
	public static final Item BUCKET = new BucketItem(Fluids.EMPTY, new Item.Properties().m_41487_(16));
	/**
	 * No craft remainder here; Minecraft's filled buckets leave an empty bucket.
	 */
	public static final Item WATER_BUCKET = new BucketItem(Fluids.WATER, new Item.Properties().m_41487_(1));
	public static final Item LAVA_BUCKET = new BucketItem(Fluids.LAVA, new Item.Properties().m_41487_(1));
}

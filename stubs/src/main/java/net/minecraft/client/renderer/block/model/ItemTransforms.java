// Stand-in for Minecraft (host): display transforms.
package net.minecraft.client.renderer.block.model;
import java.util.Map;
import net.minecraft.world.item.ItemDisplayContext;
public class ItemTransforms {
	public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms(Map.of());
	private final Map<ItemDisplayContext, ItemTransform> transforms;
	/**
	 * Map-based here; Minecraft passes one transform per context.
	 */
	public ItemTransforms(Map<ItemDisplayContext, ItemTransform> transforms) { this.transforms = transforms; }
	public ItemTransform getTransform(ItemDisplayContext context) { return transforms.getOrDefault(context, ItemTransform.NO_TRANSFORM); }
}

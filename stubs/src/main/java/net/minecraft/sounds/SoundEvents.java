// Stand-in for Minecraft (host): SoundEvents
package net.minecraft.sounds;
import net.minecraft.resources.ResourceLocation;
public class SoundEvents {
	/**
	 * Unlike Minecraft, nothing is added to the sound registry here; the event is only built.
	 */
	public static final SoundEvent BUCKET_EMPTY = register("item.bucket.empty");
	public static final SoundEvent BUCKET_EMPTY_LAVA = register("item.bucket.empty_lava");
	public static final SoundEvent BUCKET_FILL = register("item.bucket.fill");
	public static final SoundEvent BUCKET_FILL_LAVA = register("item.bucket.fill_lava");
	public static final SoundEvent f_11937_ = register("block.fire.extinguish");
	private static SoundEvent register(String name) { return SoundEvent.createVariableRangeEvent(new ResourceLocation(name)); }
}

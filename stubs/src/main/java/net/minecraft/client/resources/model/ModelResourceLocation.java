// Stand-in for Minecraft (host): model id.
package net.minecraft.client.resources.model;
import net.minecraft.resources.ResourceLocation;
/**
 * toString drops the variant, which Minecraft appends after '#'.
 */
public class ModelResourceLocation extends ResourceLocation {
	private final String variant;
	public ModelResourceLocation(ResourceLocation location, String variant) { super(location.getNamespace(), location.getPath()); this.variant = variant; }
	public boolean equals(Object o) { return o instanceof ModelResourceLocation m && super.equals(m) && variant.equals(m.variant); }
	public int hashCode() { return 31 * super.hashCode() + variant.hashCode(); }
}

// Stand-in for Forge (host): a registry.
package net.minecraftforge.registries;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
public class ForgeRegistry<V> implements IForgeRegistry<V> {
	private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
	private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
	public void register(ResourceLocation key, V value) { values.put(key, value); keys.put(value, key); }
	public ResourceLocation getKey(V value) { return keys.get(value); }
	/**
	 * Unknown keys give null, whereas Forge returns a registry's default.
	 */
	public V getValue(ResourceLocation key) { return values.get(key); }
}

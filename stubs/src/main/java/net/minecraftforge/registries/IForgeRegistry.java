// Stand-in for Forge (host): a registry.
package net.minecraftforge.registries;
import net.minecraft.resources.ResourceLocation;
public interface IForgeRegistry<V> {
	void register(ResourceLocation key, V value);
	ResourceLocation getKey(V value);
	V getValue(ResourceLocation key);
}

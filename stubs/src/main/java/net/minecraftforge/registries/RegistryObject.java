// Stand-in for Forge (host): a registry entry.
package net.minecraftforge.registries;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
public final class RegistryObject<T> implements Supplier<T> {
	private final ResourceLocation id;
	T value;
	RegistryObject(ResourceLocation id) { this.id = id; }
	/** Host side: an entry already registered, such as Forge's own fluid types. */
	public static <T> RegistryObject<T> of(ResourceLocation id, T value) {
		RegistryObject<T> object = new RegistryObject<>(id);
		object.value = value;
		return object;
	}
	public T get() {
		if (value == null) { throw new NullPointerException("Registry Object not present: " + id); }
		return value;
	}
	public ResourceLocation getId() { return id; }
}

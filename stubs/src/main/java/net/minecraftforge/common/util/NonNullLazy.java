// Stand-in for Forge (host): a cached supplier.
package net.minecraftforge.common.util;
public interface NonNullLazy<T> extends NonNullSupplier<T> {
	static <T> NonNullLazy<T> of(NonNullSupplier<T> supplier) {
		Object[] cache = new Object[1];
		return () -> {
			// Null is returned and retried, where Forge throws.
			if (cache[0] == null) { cache[0] = supplier.get(); }
			@SuppressWarnings("unchecked")
			T value = (T) cache[0];
			return value;
		};
	}
}
